/*
 * Root of the product tree, marshalled by JAXB as <product>. It owns the lists of backlog items,
 * releases, cliches, builds and team users, and each list starts empty, so callers can iterate or
 * add without null checks. The child classes point back here through getters marked XmlTransient,
 * so marshalling walks only downward. Identity is the id alone: equals and hashCode ignore every
 * other field.
 */
package pelnovia.dao.model.impl;

import pelnovia.dao.model.IProduct;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A product. Two products are equal when they have the same id.
 */
@XmlRootElement(name = "product")
public class Product implements IProduct {

	private String idProduct;
	private String name;
	private String description;
	/**
	 * Holds a deck type. PlanningPokerGame.get reads 0 as the usual deck, 1 as Fibonacci and 2 as
	 * every number; the default is 0.
	 */
	private Integer planningPokerGameType = 0;
	/**
	 * The three first-sprint counts start at 0, so a product that has never activated a sprint
	 * reports zeros and not null.
	 */
	private Integer nbUSOnFirstSprintActivated = 0;
	private Integer nbDefectOnFirstSprintActivated = 0;
	private Integer nbTechnicalOnFirstSprintActivated = 0;
	private List<ProductBacklogItem> productBacklogItems = new ArrayList<ProductBacklogItem>();
	private List<Release> releases = new ArrayList<Release>();
	private List<Cliche> cliches = new ArrayList<Cliche>();
	private List<Build> builds = new ArrayList<Build>();
	/**
	 * User.getProducts is the other side of this link; no setter here updates it, so both lists
	 * have to be changed together.
	 */
	private List<User> team = new ArrayList<User>();

	public String getIdProduct() {
		return idProduct;
	}

	public void setIdProduct(String idProduct) {
		this.idProduct = idProduct;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getPlanningPokerGameType() {
		return planningPokerGameType;
	}

	public void setPlanningPokerGameType(Integer planningPokerGameType) {
		this.planningPokerGameType = planningPokerGameType;
	}

	public Integer getNbUSOnFirstSprintActivated() {
		return nbUSOnFirstSprintActivated;
	}

	public void setNbUSOnFirstSprintActivated(Integer nb) {
		this.nbUSOnFirstSprintActivated = nb;
	}

	public Integer getNbDefectOnFirstSprintActivated() {
		return nbDefectOnFirstSprintActivated;
	}

	public void setNbDefectOnFirstSprintActivated(Integer nb) {
		this.nbDefectOnFirstSprintActivated = nb;
	}

	public Integer getNbTechnicalOnFirstSprintActivated() {
		return nbTechnicalOnFirstSprintActivated;
	}

	public void setNbTechnicalOnFirstSprintActivated(Integer nb) {
		this.nbTechnicalOnFirstSprintActivated = nb;
	}

	/**
	 * The getters return the live lists, so adding to getReleases() changes the product itself.
	 * The setters replace the list instance, and a caller holding the old list no longer sees the
	 * product's changes.
	 */
	public List<ProductBacklogItem> getProductBacklogItems() {
		return productBacklogItems;
	}

	public void setProductBacklogItems(List<ProductBacklogItem> productBacklogItems) {
		this.productBacklogItems = productBacklogItems;
	}

	public List<Release> getReleases() {
		return releases;
	}

	public void setReleases(List<Release> releases) {
		this.releases = releases;
	}

	public List<Cliche> getCliches() {
		return cliches;
	}

	public void setCliches(List<Cliche> cliches) {
		this.cliches = cliches;
	}

	public List<Build> getBuilds() {
		return builds;
	}

	public void setBuilds(List<Build> builds) {
		this.builds = builds;
	}

	public List<User> getTeam() {
		return team;
	}

	public void setTeam(List<User> team) {
		this.team = team;
	}

	/**
	 * instanceof lets a ProductImpl equal a Product with the same id. Two products whose ids are
	 * null never compare equal.
	 */
	public boolean equals(Object o) {
		return o instanceof Product && idProduct != null && idProduct.equals(((Product) o).idProduct);
	}

	/**
	 * Matches equals: equal ids give equal hashes, and a null id hashes to 0.
	 */
	public int hashCode() {
		return idProduct == null ? 0 : idProduct.hashCode();
	}
}
