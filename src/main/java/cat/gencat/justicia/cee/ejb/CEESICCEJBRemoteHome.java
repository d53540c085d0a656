/*
 * Remote EJB home from which clients get a CEESICCEJBRemote reference before calling its methods.
 */
package cat.gencat.justicia.cee.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for SICCE
 */
public interface CEESICCEJBRemoteHome extends EJBHome {
    /**
     * The container reports a failure to create the bean as a CreateException.
     */
    public CEESICCEJBRemote create() throws CreateException, RemoteException;
}
