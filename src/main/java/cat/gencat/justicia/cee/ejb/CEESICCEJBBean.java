package cat.gencat.justicia.cee.ejb;

import cat.gencat.justicia.cee.bo.ComunicacionsBO;
import cat.gencat.justicia.cee.bo.GifSiccBO;
import cat.gencat.justicia.cee.xmlbeans.ConsultarECIRetornType;
import cat.gencat.justicia.cee.xmlbeans.EnviarAssumptesRetornType;
import cat.gencat.justicia.cee.xmlbeans.SICCConsultarECIRetornDocument;
import cat.gencat.justicia.cee.xmlbeans.SICCEnviarAssumptesRetornDocument;

import es.poderjudicial.test.AsuntosDocument;
import es.tsystems.common.model.util.LogUtil;
import es.tsystems.common.model.util.Utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.ejb.CreateException;
import javax.ejb.SessionContext;

import net.gencat.justicia.logging.ejb.AbstractStatelessSessionBean;

import org.apache.xmlbeans.XmlException;
import org.springframework.context.access.ContextSingletonBeanFactoryLocator;

/**
 * Bean implementation class for SICCE
 */
public class CEESICCEJBBean extends AbstractStatelessSessionBean {

    private static final long serialVersionUID = 2L;

    /**
     * Bean del servidor de aplicaciones GifSicc
     */
    private GifSiccBO gifSiccBO;
    
    /**
     * Bean para la persistencia de comunicaciones
     */
    private ComunicacionsBO comunicacionsBO;

    /**
     * Runs after setSessionContext has set the locator and key, so both lookups resolve in
     * "serviceLayer-context". Until it runs, both fields are null.
     */
    public void onEjbCreate() {
        gifSiccBO = (GifSiccBO) getBeanFactory().getBean("gifSiccBO");
        comunicacionsBO  = (ComunicacionsBO) getBeanFactory().getBean("comunicacionsBO");
        
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.ejb.SessionBean#ejbCreate()
     */
    public void ejbCreate() throws CreateException {
        super.ejbCreate();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.ejb.SessionBean#setSessionContext(javax.ejb.SessionContext)
     */
    public void setSessionContext(SessionContext sessionContext) {
        // The container calls setSessionContext before ejbCreate, so the locator and key set here
        // are ready when onEjbCreate looks up its beans.
        super.setSessionContext(sessionContext);

        // beanfactory locator
        setBeanFactoryLocator(
                ContextSingletonBeanFactoryLocator.getInstance(
                        "classpath*:spring/beanRefContext.xml"));
        // serviceLayer-context for this ejb:
        setBeanFactoryLocatorKey("serviceLayer-context");
    }
    
    
    /**
     * M\u00E8tode que converteix el fitxer d'assumptes i en registra la comunicaci\u00F3.
     * 
     * @param pathFitxerLocal Path local al fitxer que es vol convertir.
     * 
     * @return SICCEnviarAssumptesRetornDocument que retornar\u00E0 un codi indicant l'estat de la conversi\u00F3 i la seva descripci\u00F3
     * en cas de produir-se algun error.
     */
    public SICCEnviarAssumptesRetornDocument conversorAssumptes(String pathFitxerLocal) {
    	LogUtil.error(this, "conversorAssumptes(): pathFitxerLocal=" + pathFitxerLocal);
        InputStream entrada = null;
		String pathFitxer = "";
		String nomFitxer = "";
		SICCEnviarAssumptesRetornDocument retorn = null;
		      
        try {
        	// Takes the last of either separator, so Unix and Windows paths both split. For
        	// example, "C:\dir\a.xml" gives finalPath 6, pathFitxer "C:\dir" and nomFitxer
        	// "a.xml". With no separator, finalPath is -1 and substring(0, -1) throws, so the call
        	// returns -500. A null path also returns -500.
        	int finalPath = Math.max(pathFitxerLocal.lastIndexOf("/"), pathFitxerLocal.lastIndexOf("\\"));
        	pathFitxer = pathFitxerLocal.substring(0, finalPath);
        	nomFitxer = pathFitxerLocal.substring(finalPath+1);
        	entrada = new FileInputStream(pathFitxerLocal);
        	AsuntosDocument llistaAssumptes = AsuntosDocument.Factory.parse(entrada);
        	// The stream is closed before conversion so it is not held open during it. If parsing
        	// fails, the catch block closes it.
        	entrada.close();
        	        	               
        	retorn = gifSiccBO.convertirFitxerAssumptes(llistaAssumptes, pathFitxer, nomFitxer);
        	
        	// S'insereix una comunicaci\u00F3 a la taula de seguiment
        	String descError = "";
        	String conversioOK;
        	// Only code 1 is recorded as "S". Any other code is stored as "N" with the returned
        	// description.
        	if(retorn.getSICCEnviarAssumptesRetorn().getCodiControl() == 1) {
        		conversioOK = "S";
        	} else  {
        		conversioOK = "N";
        		descError = retorn.getSICCEnviarAssumptesRetorn().getDescError(); 
        	}
        	// The record is written only when conversion returns normally. If this insert throws,
        	// the converted result is replaced by a -500 response.
        	comunicacionsBO.insertarComunicacionsAssumptes(
        			nomFitxer, 
        			pathFitxerLocal, 
        			descError, 
        			Utils.getDate(), 
        			conversioOK);
              	
        	
        	return retorn;

        } catch (Exception e) {
            LogUtil.printaException(e);
            // Builds a new response, discarding any result the conversion produced.
            retorn = SICCEnviarAssumptesRetornDocument.Factory.newInstance();
        	EnviarAssumptesRetornType retornType = retorn.addNewSICCEnviarAssumptesRetorn();
             
            //Tancar el FileInputStream en cas de que encara estigui obert
            try {
            	// The stream may already be closed. Closing a FileInputStream again has no effect.
            	if (entrada != null) {
                    entrada.close();
                }
        	} catch (Exception e2) {
                LogUtil.printaException(e2);
            }
            //Contrastem l'excepci\u00F3
        	if (e instanceof FileNotFoundException || e instanceof IOException || e instanceof XmlException) {
        		//El fitxer d'entrada no s'ha pogut trobar o no ho s'ha pogut llegir correctament
        		retornType.setDescError("Error en el format del fitxer d'entrada");
                // Read and parse failures give -2 and send an alert. An exception from
                // enviarAlerta is not caught and leaves the method.
                retornType.setCodiControl(-2);
                //Enviar alerta
                gifSiccBO.enviarAlerta("Error en el format del document d'entrada", "S'ha produit un error en la lectura del document d'entrada proporcionat. El nom del fitxer proporcionat era: " + nomFitxer);
        		
        	} else  {
        		//S'ha produit un error no controlat
                retornType.setDescError("Error no controlat en el proc\u00e9s");
                // Covers every other failure, such as a path with no separator, a failed
                // conversion or a failed insert.
                retornType.setCodiControl(-500);
        	}
            return retorn;
        } finally {
        	// Logs at error level on every exit, together with the response.
        	LogUtil.error(this, "conversorAssumptes(): pathFitxerLocal=" + pathFitxerLocal + ", retorn=" + retorn);
        }
    }
    
    /**
     * M\u00E8tode que transfereix un fitxer a l'SICC per FTPS.
     * 
     * @param pathFitxerLocal Path local al fitxer que es vol transferir.
     * 
     * @return SICCEnviarAssumptesRetornDocument que retornar\u00E0 un codi indicant l'estat de la transfer\u00E8ncia i la seva descripci\u00F3
     * en cas de produir-se algun error.
     */
    @Deprecated
    public SICCEnviarAssumptesRetornDocument enviarFitxerAssumptes(String pathFitxerLocal) {
    	SICCEnviarAssumptesRetornDocument retorn = SICCEnviarAssumptesRetornDocument.Factory.newInstance();
        EnviarAssumptesRetornType retornAssumptes = retorn.addNewSICCEnviarAssumptesRetorn();
        try {
        	// Only the file name is needed here. With no separator, finalPath is -1 and the whole
        	// path becomes the name.
        	int finalPath = Math.max(pathFitxerLocal.lastIndexOf("/"), pathFitxerLocal.lastIndexOf("\\"));
        	String nomFitxer = pathFitxerLocal.substring(finalPath+1);
        	
        	int retornEnviament = gifSiccBO.enviarFitxerPerFTPS(pathFitxerLocal, nomFitxer);
	
        	// The FTPS result code is passed through unchanged. No description is set unless an
        	// exception occurs.
        	retornAssumptes.setCodiControl(retornEnviament);

        } catch (Exception e) {
            LogUtil.printaException(e);
            retornAssumptes.setCodiControl(-500);
            retornAssumptes.setDescError(e.getMessage());
        }
        return retorn;
    }

    /**
     * M\u00E8tode que comprova si hi ha esquemes pendents al directori de l'SICC per FTPS.
     * 
     * @param node Node des del qual s'invoca el servei.
     * 
     * @return SICCConsultarECIRetornDocument que retornar\u00E0 un codi indicant l'estat de la comprovaci\u00F3 i la seva descripci\u00F3
     * en cas de produir-se algun error.
     */
    public SICCConsultarECIRetornDocument existeixenEsquemes(String node) {
    	// The node is only logged and has no effect on the check.
    	LogUtil.info(this, "Servei Invocat des del node: " + node);
    	SICCConsultarECIRetornDocument retorn = SICCConsultarECIRetornDocument.Factory.newInstance();
    	ConsultarECIRetornType retornExisteixDocs = retorn.addNewSICCConsultarECIRetorn();
        try {
        	int retornConsulta = gifSiccBO.esDirectoriBuitPerFTPS();
	
        	retornExisteixDocs.setCodiControl(retornConsulta);

        } catch (Exception e) {
            LogUtil.printaException(e);
            retornExisteixDocs.setCodiControl(-500);
            retornExisteixDocs.setDescError(e.getMessage());
        }
        return retorn;
    }
}
