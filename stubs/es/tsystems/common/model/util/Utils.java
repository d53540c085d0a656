/* Substitut de les utilitats de la biblioteca es.tsystems, que no es pot obtenir. */
package es.tsystems.common.model.util;

import java.util.Date;

public final class Utils {

    /** Data i hora actuals. */
    public static Date getDate() {
        return new Date();
    }
}
