package cat.gencat.justicia.cee.ejb;

import static org.junit.Assert.*;

import cat.gencat.justicia.cee.stubs.ServidorsSICC;
import cat.gencat.justicia.cee.xmlbeans.EnviarAssumptesRetornType;

import com.icegreen.greenmail.util.GreenMail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class CEESICCEJBTest {

    private static GreenMail correu;
    private static CEESICCEJBRemote bean;

    @BeforeClass
    public static void iniciar() throws Exception {
        correu = ServidorsSICC.iniciar();
        bean = CEESICCEJBClient.crear();
    }

    private String fitxer(String assumpte) throws Exception {
        File fitxer = File.createTempFile("assumptes", ".xml", new File("target"));
        Files.write(fitxer.toPath(), ("<Asuntos xmlns=\"http://www.poderjudicial.es/test\"><Asunto>" + assumpte
                + "</Asunto></Asuntos>").getBytes("UTF-8"));
        return fitxer.getPath();
    }

    private String comunicacio(String path) {
        return new JdbcTemplate(new DriverManagerDataSource("jdbc:h2:./target/cee")).queryForObject(
                "SELECT CONVERSIO_OK || DESC_ERROR FROM COMUNICACIONS_ASSUMPTES WHERE PATH_FITXER = ?", String.class, path);
    }

    @Test
    public void conversorAssumptes() throws Exception {
        String valid = fitxer("<NIG>08019421</NIG><Organo>Jutjat 3</Organo><Fecha>2023-05-02</Fecha>");
        assertEquals(1, bean.conversorAssumptes(valid).getSICCEnviarAssumptesRetorn().getCodiControl());
        assertEquals(Arrays.asList("08019421;Jutjat 3;2023-05-02"), Files.readAllLines(new File(valid + ".txt").toPath()));
        assertEquals("S", comunicacio(valid));

        String senseNIG = fitxer("<Organo>Jutjat 3</Organo><Fecha>2023-05-02</Fecha>");
        EnviarAssumptesRetornType retorn = bean.conversorAssumptes(senseNIG).getSICCEnviarAssumptesRetorn();
        assertEquals(-1, retorn.getCodiControl());
        assertTrue(retorn.getDescError().contains("NIG"));
        assertFalse(new File(senseNIG + ".txt").exists());
        assertEquals("N" + retorn.getDescError(), comunicacio(senseNIG));

        assertEquals(-2, bean.conversorAssumptes(senseNIG + ".no").getSICCEnviarAssumptesRetorn().getCodiControl());
        assertTrue(correu.waitForIncomingEmail(5000, 1));
        assertEquals("Error en el format del document d'entrada", correu.getReceivedMessages()[0].getSubject());

        assertEquals(-500, bean.conversorAssumptes("").getSICCEnviarAssumptesRetorn().getCodiControl());
    }

    @Test
    public void enviarFitxerAssumptesIExisteixenEsquemes() throws Exception {
        for (File fitxer : new File("target/sicc").listFiles()) {
            fitxer.delete();
        }
        assertEquals(1, bean.existeixenEsquemes("node1").getSICCConsultarECIRetorn().getCodiControl());
        String path = fitxer("");
        assertEquals(1, bean.enviarFitxerAssumptes(path).getSICCEnviarAssumptesRetorn().getCodiControl());
        assertEquals(new File(path).length(), new File("target/sicc", new File(path).getName()).length());
        assertEquals(0, bean.existeixenEsquemes("node1").getSICCConsultarECIRetorn().getCodiControl());
    }
}
