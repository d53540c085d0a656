package cat.gencat.justicia.cee.bo;

import cat.gencat.justicia.cee.xmlbeans.EnviarAssumptesRetornType;
import cat.gencat.justicia.cee.xmlbeans.SICCEnviarAssumptesRetornDocument;

import es.poderjudicial.test.AsuntosDocument;
import es.poderjudicial.test.AsuntosDocument.Asuntos.Asunto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlOptions;
import org.springframework.mail.MailSender;
import org.springframework.mail.SimpleMailMessage;

/**
 * Objecte de negoci del GifSicc: conversi\u00f3 d'assumptes, alertes i fitxers de l'SICC per FTPS.
 */
public class GifSiccBO {

    private MailSender mailSender;
    private SimpleMailMessage plantillaAlerta;
    /** Servidor FTPS de l'SICC: ftps://usuari:contrasenya@host:port */
    private URI servidorFTPS;

    /** Si els assumptes s\u00f3n v\u00e0lids (si no, codiControl -1), escriu pathFitxer/nomFitxer.txt, una l\u00ednia NIG;Organo;Fecha per assumpte. */
    public SICCEnviarAssumptesRetornDocument convertirFitxerAssumptes(AsuntosDocument llistaAssumptes,
            String pathFitxer, String nomFitxer) throws IOException {
        SICCEnviarAssumptesRetornDocument retorn = SICCEnviarAssumptesRetornDocument.Factory.newInstance();
        EnviarAssumptesRetornType retornType = retorn.addNewSICCEnviarAssumptesRetorn();
        List<XmlError> errors = new ArrayList<>();
        if (!llistaAssumptes.validate(new XmlOptions().setErrorListener(errors))) {
            retornType.setCodiControl(-1);
            retornType.setDescError("El document d'assumptes no compleix l'esquema: " + errors);
            return retorn;
        }
        try (PrintWriter sortida = new PrintWriter(new File(pathFitxer, nomFitxer + ".txt"), "UTF-8")) {
            for (Asunto assumpte : llistaAssumptes.getAsuntos().getAsuntoArray()) {
                sortida.println(assumpte.getNIG() + ";" + assumpte.getOrgano() + ";" + assumpte.xgetFecha().getStringValue());
            }
        }
        retornType.setCodiControl(1);
        return retorn;
    }

    /** Envia una alerta per correu al destinatari de la plantilla. */
    public void enviarAlerta(String assumpte, String text) {
        SimpleMailMessage missatge = new SimpleMailMessage(plantillaAlerta);
        missatge.setSubject(assumpte);
        missatge.setText(text);
        mailSender.send(missatge);
    }

    /** Desa el fitxer local al directori de l'SICC amb el nom nomFitxer: 1 si s'ha desat, 0 si no. */
    public int enviarFitxerPerFTPS(String pathFitxerLocal, String nomFitxer) throws IOException {
        FTPSClient client = connectarFTPS();
        try (InputStream entrada = new FileInputStream(pathFitxerLocal)) {
            return client.storeFile(nomFitxer, entrada) ? 1 : 0;
        } finally {
            client.disconnect();
        }
    }

    /** 1 si el directori de l'SICC \u00e9s buit, 0 si hi ha fitxers. */
    public int esDirectoriBuitPerFTPS() throws IOException {
        FTPSClient client = connectarFTPS();
        try {
            String[] noms = client.listNames();
            if (noms == null && client.getReplyCode() != FTPReply.FILE_ACTION_NOT_TAKEN
                    && client.getReplyCode() != FTPReply.FILE_UNAVAILABLE) {
                throw new IOException(client.getReplyString().trim());
            }
            return noms == null || noms.length == 0 ? 1 : 0;
        } finally {
            client.disconnect();
        }
    }

    /** Connecta per FTPS expl\u00edcit; si l'SICC refusa l'usuari, llen\u00e7a IOException amb la resposta. */
    private FTPSClient connectarFTPS() throws IOException {
        FTPSClient client = new FTPSClient();
        client.connect(servidorFTPS.getHost(), servidorFTPS.getPort());
        String[] usuari = servidorFTPS.getUserInfo().split(":");
        if (!client.login(usuari[0], usuari[1])) {
            String resposta = client.getReplyString().trim();
            client.disconnect();
            throw new IOException(resposta);
        }
        client.execPBSZ(0);
        client.execPROT("P");
        client.setFileType(FTP.BINARY_FILE_TYPE);
        client.enterLocalPassiveMode();
        return client;
    }

    public void setMailSender(MailSender mailSender) {
        this.mailSender = mailSender;
    }

    public void setPlantillaAlerta(SimpleMailMessage plantillaAlerta) {
        this.plantillaAlerta = plantillaAlerta;
    }

    public void setServidorFTPS(URI servidorFTPS) {
        this.servidorFTPS = servidorFTPS;
    }
}
