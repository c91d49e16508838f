/*
 * Holds a build of a product and the tests it ran, and works out its test counts from that list on
 * every call instead of storing them. Failures are the total minus the successes, so each ExecTest
 * counts in exactly one of the two.
 */
package pelnovia.dao.model.impl;

import pelnovia.dao.model.IBuild;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

/**
 * A build of a product and the tests it executed.
 */
public class Build implements IBuild {

	private Integer idBuild;
	private Date date;
	private Product parentProduct;
	private List<ExecTest> execTests = new ArrayList<ExecTest>();

	public Integer getIdBuild() {
		return idBuild;
	}

	public void setIdBuild(Integer idBuild) {
		this.idBuild = idBuild;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Kept out of JAXB output because Product already lists its builds; following this link back
	 * would loop.
	 */
	@XmlTransient
	public Product getParentProduct() {
		return parentProduct;
	}

	public void setParentProduct(Product parentProduct) {
		this.parentProduct = parentProduct;
	}

	public List<ExecTest> getExecTests() {
		return execTests;
	}

	public void setExecTests(List<ExecTest> execTests) {
		this.execTests = execTests;
	}

	/**
	 * Counted from the list each time, so adding to getExecTests() changes the result right away.
	 */
	public int getNbTotalTests() {
		return execTests.size();
	}

	public int getNbTestsSucces() {
		int n = 0;
		for (ExecTest t : execTests)
			if (t.isSuccess())
				n++;
		return n;
	}

	public int getNbTestsEchec() {
		return getNbTotalTests() - getNbTestsSucces();
	}
}
