/* Substitut del bean base de la biblioteca de logging del departament, que no es pot obtenir. */
package net.gencat.justicia.logging.ejb;

public abstract class AbstractStatelessSessionBean extends org.springframework.ejb.support.AbstractStatelessSessionBean {
}
