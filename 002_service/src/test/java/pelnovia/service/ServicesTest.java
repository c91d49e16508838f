package pelnovia.service;

import static org.junit.Assert.*;

import pelnovia.dao.model.IProduct;
import pelnovia.dao.model.impl.Product;
import pelnovia.dao.model.impl.ProductBacklogItem;
import pelnovia.dao.model.impl.Sprint;
import pelnovia.presentation.model.UserImpl;
import pelnovia.service.beans.ClientObserver;
import pelnovia.service.beans.ProgressObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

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
		assertNull(users.authentifyUser("alice", "wrong"));
	}

	@Test
	public void saveUserChecksEachFieldInOrder() {
		assertEquals(1, users.saveUser(user(" ", "f", "l", "p", "m@x.org")));
		assertEquals(2, users.saveUser(user("n", null, "l", "p", "m@x.org")));
		assertEquals(3, users.saveUser(user("n", "f", "", "p", "m@x.org")));
		assertEquals(4, users.saveUser(user("n", "f", "l", null, "m@x.org")));
		assertEquals(5, users.saveUser(user("n", "f", "l", "p", "")));
		assertEquals(6, users.saveUser(user("n", "f", "l", "p", "no-at-sign")));
		assertEquals(7, users.saveUser(user("n", "f", "alice", "p", "m@x.org")));
	}

	@Test
	public void savedUsersCanSignInAndKeepTheirLoginWhenUpdated() {
		UserImpl carol = user("Petit", "Carol", "carol", "pw", "carol@x.org");
		assertEquals(0, users.saveUser(carol));
		assertNotNull(carol.getIdUser());
		carol.setFirstName("Caroline");
		assertEquals(0, users.saveUser(carol));
		assertEquals("Caroline", users.authentifyUser("carol", "pw").getFirstName());
		assertEquals(4, users.getUsersList().size());
	}

	@Test
	public void deleteUserRemovesATeamMemberButNotATaskOwner() {
		UserImpl alice = (UserImpl) users.authentifyUser("alice", "secret");
		assertFalse(users.deleteUser(alice));
		UserImpl dave = user("Roux", "Dave", "dave", "pw", "dave@x.org");
		users.saveUser(dave);
		assertTrue(users.deleteUser(dave));
		assertNull(users.authentifyUser("dave", "pw"));
	}

	@Test
	public void productsComeWithTheirTeamAndContent() {
		IProduct p = products.getProduct("P1");
		assertEquals(8, p.getProductBacklogItems().size());
		assertEquals(2, p.getReleases().size());
		assertEquals(2, products.getProductUsers(p).size());
		assertEquals(2, products.getProductList().size());
		assertEquals(19 / 3f, products.teamAverage(p), 0.001);
		Product none = new Product();
		none.setIdProduct("P3");
		assertEquals(0f, products.teamAverage(none), 0);
	}

	@Test
	public void deleteProductRemovesItWithItsContent() {
		IProduct p = products.getProduct("P1");
		assertTrue(products.deleteProduct(p, null));
		assertNull(products.getProduct("P1"));
		assertFalse(products.deleteProduct(p, null));
		assertEquals(0, ((UserImpl) users.authentifyUser("alice", "secret")).getProducts().size());
	}

	@Test
	public void lockItemsAreThoseOfTheSprintInProgress() {
		ProductBacklogService backlog = (ProductBacklogService) SpringApplicationContext.getBean("ProductBacklogServiceNoAOP");
		IProduct p = products.getProduct("P1");
		assertEquals(8, backlog.filterByAllItems(p).size());
		List<ProductBacklogItem> locked = backlog.filterByLockItems(p);
		assertEquals(2, locked.size());
		assertEquals(Integer.valueOf(2), locked.get(0).getParentSprint().getState());
		assertEquals(2, locked.get(0).getParentSprint().getProductBacklogItems().size());
		assertEquals(2, locked.get(0).getTasks().size());
	}

	@Test
	public void eachSprintGivesItsOwnCliche() {
		SprintService sprints = (SprintService) SpringApplicationContext.getBean("SprintServiceNoAOP");
		Product p = (Product) products.getProduct("P1");
		Sprint second = p.getReleases().get(0).getSprints().get(1);
		assertEquals(Integer.valueOf(12), sprints.getClicheFromSprint(second).getWrittenTests());
		assertNull(sprints.getClicheFromSprint(((Product) products.getProduct("P2")).getReleases().get(0).getSprints().get(0)));
	}

	@Test
	public void settingsAreStoredAndReadBackAsFlags() {
		new File(System.getProperty("config.file")).delete();
		ConfigurationService config = (ConfigurationService) SpringApplicationContext.getBean("ConfigurationServiceNoAOP");
		Properties p = config.getConfiguration();
		assertEquals(Boolean.TRUE, p.get("pelnovia.open_registrations"));
		p.put("pelnovia.open_registrations", Boolean.FALSE);
		p.setProperty("mail.smtp.host", "smtp.example.org");
		config.storeProperties(p);
		assertEquals(Boolean.FALSE, p.get("pelnovia.open_registrations"));
		Properties again = config.getConfiguration();
		assertEquals(Boolean.FALSE, again.get("pelnovia.open_registrations"));
		assertEquals(Boolean.FALSE, again.get("mail.use_auth"));
		assertEquals("smtp.example.org", again.getProperty("mail.smtp.host"));
	}

	@Test
	public void messagesComeFromTheBundle() {
		ResourcesAccessService ras = (ResourcesAccessService) SpringApplicationContext.getBean("ResourcesAccessService");
		ras.findBundle(users.authentifyUser("alice", "secret"));
		assertEquals("Technical", ras.getString("is2_story_ttechnical"));
	}

	@Test
	public void exportWritesTheProductAndFinishesTheProgress() throws Exception {
		final int[] refreshes = { 0 };
		ProgressObject progress = new ProgressObject(new ClientObserver() {
			public void refreshObserver() {
				refreshes[0]++;
			}
		}, null);
		Product p = new Product();
		p.setIdProduct("P1");
		File file = ((ExportService) SpringApplicationContext.getBean("ExportXMLServiceNoAOP")).exportProduct(p, null, progress);
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(xml.contains("<idProduct>P1</idProduct>"));
		assertTrue(xml.contains("<label>Draw the charts</label>"));
		assertTrue(progress.getFinish());
		assertEquals(Integer.valueOf(100), progress.getValue());
		// 50 then the finish, which refreshes twice
		assertEquals(3, refreshes[0]);
	}
}
