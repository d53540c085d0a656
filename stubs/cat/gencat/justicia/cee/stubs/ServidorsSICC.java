/* Substitut dels servidors externs: FTPS de l'SICC (FtpServer, directori target/sicc) i SMTP (GreenMail). */
package cat.gencat.justicia.cee.stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.util.Arrays;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class ServidorsSICC {

    /** Engega els dos servidors i retorna el de correu. */
    public static GreenMail iniciar() throws Exception {
        SslConfigurationFactory ssl = new SslConfigurationFactory();
        ssl.setKeystoreFile(new File("stubs/sicc.jks"));
        ssl.setKeystorePassword("siccsicc");
        ListenerFactory listener = new ListenerFactory();
        listener.setPort(2121);
        listener.setSslConfiguration(ssl.createSslConfiguration());
        FtpServerFactory ftp = new FtpServerFactory();
        ftp.addListener("default", listener.createListener());
        BaseUser usuari = new BaseUser();
        usuari.setName("sicc");
        usuari.setPassword("sicc");
        usuari.setHomeDirectory("target/sicc");
        usuari.setAuthorities(Arrays.asList(new WritePermission()));
        ftp.getUserManager().save(usuari);
        new File("target/sicc").mkdirs();
        ftp.createServer().start();
        GreenMail correu = new GreenMail(new ServerSetup(2525, "localhost", "smtp"));
        correu.start();
        return correu;
    }

    /** Engega els servidors i escriu l'assumpte de cada alerta que arriba. */
    public static void main(String[] args) throws Exception {
        GreenMail correu = iniciar();
        for (int rebuts = 1;; rebuts++) {
            while (!correu.waitForIncomingEmail(60000, rebuts)) {
            }
            System.out.println(correu.getReceivedMessages()[rebuts - 1].getSubject());
        }
    }
}
