/*
 * Exercises the user, product, backlog and export services against test data reloaded before each
 * test. The users and products come from the UserService and ProductService beans, while the
 * backlog and export services are the NoAOP beans.
 */
package pelnovia.service;

import static org.junit.Assert.*;

import pelnovia.dao.model.IProduct;
import pelnovia.dao.model.impl.Product;
import pelnovia.presentation.model.UserImpl;
import pelnovia.service.beans.ClientObserver;
import pelnovia.service.beans.ProgressObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class ServicesTest {

	private UserService users;
	private ProductService products;

	@Before
	public void setUp() throws Exception {
		TestData.load();
		users = (UserService) SpringApplicationContext.getBean("UserService");
		products = (ProductService) SpringApplicationContext.getBean("ProductService");
	}

	/**
	 * Builds an unsaved user with only the fields that saveUser checks.
	 */
	private static UserImpl user(String last, String first, String login, String pwd, String mail) {
		UserImpl u = new UserImpl();
		u.setLastName(last);
		u.setFirstName(first);
		u.setLogin(login);
		u.setPassword(pwd);
		u.setEmail(mail);
		return u;
	}

	@Test
	public void authentifiesTheAdministratorAndRefusesAWrongPassword() {
		assertTrue(users.authentifyUser("admin", "admin").isAdmin());
		// A wrong password yields null, not an exception.
		assertNull(users.authentifyUser("alice", "wrong"));
	}

	@Test
	public void saveUserChecksEachFieldInOrder() {
		// Each case breaks one field while every earlier field is valid, so the code names the
		// first failed check; a blank string counts as empty.
		assertEquals(1, users.saveUser(user(" ", "f", "l", "p", "m@x.org")));
		assertEquals(2, users.saveUser(user("n", null, "l", "p", "m@x.org")));
		assertEquals(3, users.saveUser(user("n", "f", "", "p", "m@x.org")));
		assertEquals(4, users.saveUser(user("n", "f", "l", null, "m@x.org")));
		assertEquals(5, users.saveUser(user("n", "f", "l", "p", "")));
		assertEquals(6, users.saveUser(user("n", "f", "l", "p", "no-at-sign")));
		// alice already exists in the test data, so a new user with that login gets 7.
		assertEquals(7, users.saveUser(user("n", "f", "alice", "p", "m@x.org")));
	}

	@Test
	public void savedUsersCanSignInAndKeepTheirLoginWhenUpdated() {
		UserImpl carol = user("Petit", "Carol", "carol", "pw", "carol@x.org");
		assertEquals(0, users.saveUser(carol));
		// Saving assigns the id to the same object, so the second save updates it instead of
		// failing the login check.
		assertNotNull(carol.getIdUser());
		carol.setFirstName("Caroline");
		assertEquals(0, users.saveUser(carol));
		assertEquals("Caroline", users.authentifyUser("carol", "pw").getFirstName());
	}

	@Test
	public void deleteUserRemovesATeamMemberButNotATaskOwner() {
		UserImpl alice = (UserImpl) users.authentifyUser("alice", "secret");
		// alice owns tasks, so her delete fails and answers false. A fresh user is deleted and can
		// no longer sign in.
		assertFalse(users.deleteUser(alice));
		UserImpl dave = user("Roux", "Dave", "dave", "pw", "dave@x.org");
		users.saveUser(dave);
		assertTrue(users.deleteUser(dave));
		assertNull(users.authentifyUser("dave", "pw"));
	}

	@Test
	public void teamAverageIsTheMeanVelocityOfTheDoneSprints() {
		IProduct p = products.getProduct("P1");
		// P1's done sprints have velocities summing to 19 over three sprints.
		assertEquals(19 / 3f, products.teamAverage(p), 0.001);
		Product none = new Product();
		none.setIdProduct("P3");
		// No sprint belongs to P3, so the average is null and maps to 0.
		assertEquals(0f, products.teamAverage(none), 0);
	}

	@Test
	public void deletingAProductThatIsGoneAnswersFalse() {
		Product gone = new Product();
		gone.setIdProduct("P3");
		assertFalse(products.deleteProduct(gone, null));
	}

	@Test
	public void allItemsAreTheWholeBacklogOfTheProduct() {
		// Read by product-service/tasks/{id}, which no web services test calls
		ProductBacklogService backlog = (ProductBacklogService) SpringApplicationContext.getBean("ProductBacklogServiceNoAOP");
		assertEquals(8, backlog.filterByAllItems(products.getProduct("P1")).size());
	}

	@Test
	public void exportWritesTheProductAndFinishesTheProgress() throws Exception {
		// A one-element array lets the anonymous observer count its refreshes.
		final int[] refreshes = { 0 };
		ProgressObject progress = new ProgressObject(new ClientObserver() {
			public void refreshObserver() {
				refreshes[0]++;
			}
		}, null);
		Product p = new Product();
		p.setIdProduct("P1");
		// Only the id of p is read; the service reloads the product itself.
		File file = ((ExportService) SpringApplicationContext.getBean("ExportXMLServiceNoAOP")).exportProduct(p, null, progress);
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(xml.contains("<idProduct>P1</idProduct>"));
		assertTrue(xml.contains("<label>Draw the charts</label>"));
		assertTrue(progress.getFinish());
		// The value reads 100 after finishing, although the service itself set only 50.
		assertEquals(Integer.valueOf(100), progress.getValue());
		// 50 then the finish, which refreshes twice
		assertEquals(3, refreshes[0]);
	}
}
