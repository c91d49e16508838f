/*
 * One test result of a build: a name, a success flag and a link back to the build, which is hidden
 * from JAXB.
 */
package pelnovia.dao.model.impl;

import javax.xml.bind.annotation.XmlTransient;

/**
 * A test executed by a build: a success or a failure.
 */
public class ExecTest {

	private Integer idExecTest;
	private String name;
	/**
	 * A primitive that defaults to false, so a test whose flag was never set counts as a failure
	 * in Build.getNbTestsEchec.
	 */
	private boolean success;
	private Build parentBuild;

	public Integer getIdExecTest() {
		return idExecTest;
	}

	public void setIdExecTest(Integer idExecTest) {
		this.idExecTest = idExecTest;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@XmlTransient
	public Build getParentBuild() {
		return parentBuild;
	}

	public void setParentBuild(Build parentBuild) {
		this.parentBuild = parentBuild;
	}
}
