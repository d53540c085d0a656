package cat.gencat.justicia.cee.ejb;

import cat.gencat.justicia.cee.xmlbeans.SICCConsultarECIRetornDocument;
import cat.gencat.justicia.cee.xmlbeans.SICCEnviarAssumptesRetornDocument;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface for SICCE
 */
public interface CEESICCEJBRemote extends EJBObject {
    /**
     * M\u00e8tode que converteix el fitxer d'assumptes i en registra la comunicaci\u00f3.
     * 
     * @param pathFitxerLocal Path local al fitxer que es vol convertir.
     * 
     * @return SICCEnviarAssumptesRetornDocument que retornar\u00e0 un codi indicant l'estat de la conversi\u00f3 i la seva descripci\u00f3
     * en cas de produir-se algun error.
     */
    public SICCEnviarAssumptesRetornDocument conversorAssumptes(String pathFitxerLocal) throws RemoteException;

    /**
     * M\u00E8tode que transfereix un fitxer a l'SICC per FTPS.
     * 
     * @param pathFitxerLocal Path local al fitxer que es vol transferir.
     * 
     * @return SICCEnviarAssumptesRetornDocument que retornar\u00E0 un codi indicant l'estat de la transfer\u00E8ncia i la seva descripci\u00F3
     * en cas de produir-se algun error.
     */
    public SICCEnviarAssumptesRetornDocument enviarFitxerAssumptes(String pathFitxerLocal) throws RemoteException;

    /**
     * M\u00e8tode que comprova si hi ha esquemes pendents al directori de l'SICC per FTPS.
     * 
     * @param node Node des del qual s'invoca el servei.
     * 
     * @return SICCConsultarECIRetornDocument que retornar\u00e0 un codi indicant l'estat de la comprovaci\u00f3 i la seva descripci\u00f3
     * en cas de produir-se algun error.
     */
    public SICCConsultarECIRetornDocument existeixenEsquemes(String node) throws RemoteException;
}
