package cat.gencat.justicia.cee.bo;

import java.util.Date;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Objecte de negoci de la taula de seguiment de les comunicacions.
 */
public class ComunicacionsBO extends JdbcDaoSupport {

    /** Insereix una comunicaci\u00f3 d'assumptes a COMUNICACIONS_ASSUMPTES. */
    public void insertarComunicacionsAssumptes(String nomFitxer, String pathFitxer, String descError, Date data,
            String conversioOK) {
        getJdbcTemplate().update("INSERT INTO COMUNICACIONS_ASSUMPTES (NOM_FITXER, PATH_FITXER, DESC_ERROR, "
                + "DATA_COMUNICACIO, CONVERSIO_OK) VALUES (?, ?, ?, ?, ?)",
                nomFitxer, pathFitxer, descError, data, conversioOK);
    }
}
