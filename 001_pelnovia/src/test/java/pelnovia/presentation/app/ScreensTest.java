/*
 * Exercises the login, configuration, products menu and desktop screens on one TestFaces context.
 * setUp mocks PersistentFacesState so navigations are recorded, backs the external context with
 * live maps for request parameters and cookies, and registers a fresh desktop as scrumOS. Tests
 * fill those maps before creating a LoginUI, since the asserts show its constructor signs in from
 * them.
 */
package pelnovia.presentation.app;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.icesoft.faces.component.ext.HtmlInputSecret;
import com.icesoft.faces.webapp.xmlhttp.PersistentFacesState;

import pelnovia.presentation.TestFaces;
import pelnovia.presentation.app.config.ConfigUI;
import pelnovia.presentation.app.info.InfosUI;
import pelnovia.presentation.app.login.LoginUI;
import pelnovia.presentation.app.product.ProductsListUI;
import pelnovia.presentation.model.UserImpl;
import pelnovia.presentation.scrumos.ScrumOScontroller;
import pelnovia.service.ConfigurationService;
import pelnovia.service.SpringApplicationContext;
import pelnovia.service.UserService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.faces.event.ActionEvent;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;

public class ScreensTest {

	private TestFaces faces;
	/**
	 * Static mock bound to the test thread; tearDown must close it before the next test opens
	 * another.
	 */
	private MockedStatic<PersistentFacesState> state = mockStatic(PersistentFacesState.class);
	private PersistentFacesState persistent = mock(PersistentFacesState.class);
	private HttpSession session = mock(HttpSession.class);
	/**
	 * Returned by reference from the mocked external context, so puts made after setUp are still
	 * seen.
	 */
	private Map<String, Object> parameters = new HashMap<String, Object>();
	private Map<String, Object> cookies = new HashMap<String, Object>();
	private ScrumOScontroller desktop;

	@Before
	public void setUp() throws Exception {
		faces = new TestFaces();
		state.when(PersistentFacesState::getInstance).thenReturn(persistent);
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getSession()).thenReturn(session);
		when(faces.external.getRequest()).thenReturn(request);
		when(faces.external.getRequestParameterMap()).thenReturn(parameters);
		when(faces.external.getRequestCookieMap()).thenReturn(cookies);
		desktop = new ScrumOScontroller();
		faces.beans.put("scrumOS", desktop);
	}

	@After
	public void tearDown() {
		state.close();
		faces.close();
	}

	@Test
	public void postedCredentialsSignInAndOpenTheDesktop() {
		parameters.put("is_login", "alice");
		parameters.put("is_password", "secret");
		// Creating the bean alone signs in: the posted pair leads to navigation and to the session
		// attribute that LoggedUserFilter reads.
		new LoginUI();
		verify(persistent).navigateTo("mainframe");
		verify(session).setAttribute(eq("is2_sessionUser"), any(UserImpl.class));
		assertEquals("alice", desktop.getUser().getLogin());
	}

	@Test
	public void rememberedUserReopensTheLastProduct() {
		LoginUI login = new LoginUI();
		login.setLogin("bob");
		login.setPwd("secret");
		login.setRememberMe(true);
		login.authentify();
		ArgumentCaptor<Cookie> set = ArgumentCaptor.forClass(Cookie.class);
		// With remember-me on, authentify sets three cookies; feeding them back as request cookies
		// lets the next LoginUI sign in from them.
		verify(faces.external, times(3)).addCookie(set.capture());
		for (Cookie c : set.getAllValues())
			cookies.put(c.getName(), c);
		// the password cookie holds a token, not the password
		assertNotEquals("secret", set.getAllValues().get(1).getValue());
		// btproduct names the product to reopen, here P1, whose name in the test data is Demo.
		cookies.put("btproduct", new Cookie("btproduct", "P1"));
		new LoginUI();
		verify(persistent).navigateTo("mainframe");
		assertEquals("Demo", desktop.getProduct().getName());
		// Mockito counts calls since the mock was made, so 7 means four more cookies came from the
		// remembered sign-in, one of them the btproduct cookie from openProduct.
		verify(faces.external, times(7)).addCookie(any(Cookie.class));
	}

	@Test
	public void wrongPasswordAndRegistrationShowTheirMessages() {
		LoginUI login = new LoginUI();
		login.setPasswordComponent(mock(HtmlInputSecret.class));
		login.setLogin("alice");
		login.setPwd("bad");
		assertEquals("error", login.authentify());
		login.openRegister();
		login.getUser().setLastName("Leroy");
		login.getUser().setFirstName("Eve");
		login.getUser().setLogin("eve");
		login.getUser().setPassword("pw");
		// Saving without an e-mail keeps the register panel and adds the second message.
		login.saveUser(null);
		assertEquals("register", login.getCurrentPanel());
		login.getUser().setEmail("eve@example.org");
		login.saveUser(null);
		assertEquals("login", login.getCurrentPanel());
		assertEquals("[Wrong login or password, The e-mail is missing, User saved]", faces.messages.toString());
		// the next registration is a new account
		login.openRegister();
		login.getUser().setLastName("Martin");
		login.getUser().setFirstName("Fred");
		login.getUser().setLogin("fred");
		login.getUser().setPassword("pw");
		login.getUser().setEmail("fred@example.org");
		// authentifyUser succeeding for both logins is what proves that two separate records were
		// stored.
		login.saveUser(null);
		UserService users = (UserService) SpringApplicationContext.getBean("UserService");
		assertNotNull(users.authentifyUser("eve", "pw"));
		assertNotNull(users.authentifyUser("fred", "pw"));
	}

	@Test
	public void configurationStoresSettingsManagesUsersAndDeletesProducts() throws Exception {
		// Removes the file named by the config.file system property before the settings are
		// written.
		new File(System.getProperty("config.file")).delete();
		desktop.setUser((UserImpl) ((UserService) SpringApplicationContext.getBean("UserService")).authentifyUser("admin", "admin"));
		ConfigUI config = new ConfigUI();
		config.setConfigService((ConfigurationService) SpringApplicationContext.getBean("configService"));
		config.getConfiguration().put("mail.use_auth", Boolean.TRUE);
		// Switching off open registrations is checked through a separate LoginUI below, so the
		// value is read back from the service.
		config.getConfiguration().put("pelnovia.open_registrations", Boolean.FALSE);
		config.submitConfiguration(null);
		assertEquals(Boolean.TRUE, config.getConfiguration().get("mail.use_auth"));
		assertEquals(Boolean.TRUE, ((ConfigurationService) SpringApplicationContext.getBean("configService")).getConfiguration().get("mail.use_auth"));
		LoginUI login = new LoginUI();
		login.setConfigService((ConfigurationService) SpringApplicationContext.getBean("configService"));
		assertFalse(login.isOpenRegistrations());

		// a refused edit, then Cancel: the list shows the user as saved
		config.goEditUser(TestFaces.click("edit", config.getUserList(), 2));
		config.getToSaveUser().setLogin("alice");
		config.addMember(null);
		assertEquals("This login is already taken", faces.messages.get(0));
		config.showMembers(null);
		assertEquals("bob", config.getUserList().get(2).getLogin());
		// Row 1, alice, cannot be deleted and gives the second message.
		config.deleteUser(TestFaces.click("delete", config.getUserList(), 1));
		assertEquals("The user could not be deleted", faces.messages.get(1));

		// Bob has P1 open in his own session, Alice P2 in hers
		ScrumOScontroller bobDesktop = new ScrumOScontroller();
		bobDesktop.setUser((UserImpl) config.getUserList().get(2));
		bobDesktop.openProduct("P1");
		ScrumOScontroller aliceDesktop = new ScrumOScontroller();
		aliceDesktop.setUser((UserImpl) config.getUserList().get(1));
		aliceDesktop.openProduct("P2");
		// The desktop signed in as admin is still scrumOS, so this menu takes the admin branch and
		// lists both products.
		ProductsListUI adminMenu = new ProductsListUI();
		faces.beans.put("productsListUI", adminMenu);
		assertEquals(2, adminMenu.getProductsList().size());
		// The menu drops to one entry after the delete; the other desktops are checked next by
		// running their queued calls.
		config.deleteProduct(TestFaces.click("delete", adminMenu.getProductsList(), 0));
		assertEquals("Product deleted", faces.messages.get(2));
		assertEquals(1, adminMenu.getProductsList().size());

		ProductsListUI bobMenu = new ProductsListUI();
		faces.beans.put("scrumOS", bobDesktop);
		faces.beans.put("productsListUI", bobMenu);
		// Bob's menu is built while his desktop is scrumOS, so it lists the products of his teams.
		assertEquals(1, bobMenu.getProductsList().size());
		bobDesktop.getBroadcast();
		assertNull(bobDesktop.getProduct());
		// getProductsList keeps its first list, so the 0 shows that the queued call rebuilt
		// bobMenu, which is why it is bound as productsListUI.
		assertEquals(0, bobMenu.getProductsList().size());
		faces.beans.put("scrumOS", aliceDesktop);
		aliceDesktop.getBroadcast();
		// The deleted product was P1, so Alice's P2 stays open.
		assertEquals("P2", aliceDesktop.getProduct().getIdProduct());
	}

	@Test
	public void desktopOpensAndClosesTheInformationWindow() {
		InfosUI infos = new InfosUI();
		faces.beans.put("infosUI", infos);
		ActionEvent click = TestFaces.click("openInfos", null, -1);
		click.getComponent().getAttributes().put("window", "infosUI");
		desktop.openWindow(click);
		// The opened map is keyed by getId, which for InfosUI is infosUI.
		assertEquals(Boolean.TRUE, desktop.getOpened().get("infosUI"));
		assertEquals("Information", infos.getWindowTitle());
		infos.goListView(null);
		assertEquals("list_view", infos.getCurrentView());
		desktop.minimizeWindow(click);
		assertTrue(infos.isMinimized());
		// A second minimize restores the window.
		desktop.minimizeWindow(click);
		assertFalse(infos.isMinimized());
		desktop.closeWindow(click);
		// Closing removes the key rather than setting it to false.
		assertNull(desktop.getOpened().get("infosUI"));
	}
}
