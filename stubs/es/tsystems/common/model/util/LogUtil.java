/* Substitut del log de la biblioteca es.tsystems, que no es pot obtenir: commons-logging sota la classe de qui crida. */
package es.tsystems.common.model.util;

import org.apache.commons.logging.LogFactory;

public final class LogUtil {

    public static void info(Object origen, String text) {
        LogFactory.getLog(origen.getClass()).info(text);
    }

    public static void error(Object origen, String text) {
        LogFactory.getLog(origen.getClass()).error(text);
    }

    public static void printaException(Exception e) {
        LogFactory.getLog(LogUtil.class).error(e.getMessage(), e);
    }
}
