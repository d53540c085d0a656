package cat.gencat.justicia.cee.ejb;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Client d'exemple: crida el servei del bean CEESICCEJB (a OpenEJB) que diu el primer argument, amb el segon.
 */
public class CEESICCEJBClient {

    /** Cerca la home del bean al contenidor i en crea una inst\u00e0ncia. */
    public static CEESICCEJBRemote crear() throws Exception {
        Properties propietats = new Properties();
        propietats.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        return ((CEESICCEJBRemoteHome) new InitialContext(propietats).lookup("CEESICCEJBRemoteHome")).create();
    }

    public static void main(String[] args) throws Exception {
        System.out.println(CEESICCEJBRemote.class.getMethod(args[0], String.class).invoke(crear(), args[1]));
        System.exit(0);
    }
}
