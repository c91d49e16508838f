/*
 * Backs the login page: while it is being built it tries to sign in, first from posted is_login
 * and is_password parameters and then from remember-me cookies, and it also runs the registration
 * form. authentify checks the credentials through UserService, and setSession stores the user in
 * the HTTP session, sets the locale and the scrumOS controller, writes remember-me cookies when
 * asked, and picks the navigation outcome. The password never goes into a cookie: rememberMe keeps
 * it in the static rememberedPasswords map under a random token. checkCookies removes that entry
 * when it reads it back, so each token works only once. configService must be injected before
 * isOpenRegistrations is read.
 */
package pelnovia.presentation.app.login;

import com.icesoft.faces.component.ext.HtmlInputSecret;
import com.icesoft.faces.context.BridgeExternalContext;
import com.icesoft.faces.webapp.xmlhttp.PersistentFacesState;

import pelnovia.dao.model.IUser;
import pelnovia.presentation.model.UserImpl;
import pelnovia.presentation.scrumos.LocaleBean;
import pelnovia.presentation.scrumos.ScrumOScontroller;
import pelnovia.presentation.scrumos.ScrumOSutil;
import pelnovia.service.ConfigurationService;
import pelnovia.service.SpringApplicationContext;
import pelnovia.service.UserService;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class LoginUI
{
    /**
     * Navigation outcomes that setSession returns: TASK_ACTION when the session asked for a task
     * page, MAINFRAME_ACTION otherwise.
     */
    public static String MAINFRAME_ACTION = "mainframe";
    public static String TASK_ACTION = "task";
    private String login;

    private boolean animation = true;
    
    /**
     * Set from the btremember cookie or the page. It decides both the automatic login in
     * checkCookies and whether setSession writes cookies.
     */
    private boolean rememberMe = false;

    private String pwd;
    private UserService userService;
    private ConfigurationService configService;
    /**
     * Holds "login" or "register"; saveUser and cancelRegister both return it to "login".
     */
    private String currentPanel;
    private UserImpl user;
    /**
     * Filled from the btproduct cookie; setSession reopens that product for non-admin users.
     */
    private String lastProductId = null;
    /** The passwords that the btpasswd cookies stand for, each under the token the cookie holds. */
    private static final Map<String, String> rememberedPasswords = new ConcurrentHashMap<String, String>();

    /**
     * The static map lives only in memory and is shared by every LoginUI, so tokens issued before
     * a restart resolve to null.
     */
    private HtmlInputSecret passwordComponent = new HtmlInputSecret();

    public void setUserService (UserService userService)
    {
        this.userService = userService;
    }

    public LoginUI()
    {
        currentPanel = "login";
        // Taken from Spring here, so setUserService only replaces an already working service.
        userService = (UserService)SpringApplicationContext.getBean("UserService");
        user = new UserImpl();
        // Failures while trying to log in are printed and swallowed, so the bean is still built
        // and shows the login panel.
        try {
            _init ();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
    * Tries to log in from POST parameters, then from remember-me cookies,
    * and binds the password field to the authentication listener.
    */
    private void _init () throws Exception
    {
        // POST runs first. checkCookies then overwrites login whenever a btuser cookie exists, and
        // it may authenticate a second time.
        checkPOST();
        checkCookies();
        // Any action fired by the password field goes through authListener, which authenticates
        // and navigates.
        passwordComponent.addActionListener (new ActionListener()
        {
            public void processAction (ActionEvent ae)
            {
                authListener (ae);
            }
        });
    }

    /**
     * Check post requests parameters
     */
    private void checkPOST ()
    {
        BridgeExternalContext bec = (BridgeExternalContext)FacesContext.getCurrentInstance().
            getExternalContext();
        // Runs only when is_login was posted. The password is optional: without it pwd keeps its
        // current value, which is null on a new bean.
        if (bec.getRequestParameterMap().get("is_login")!= null)
        {
            login = (String)bec.getRequestParameterMap().get("is_login");
            if (bec.getRequestParameterMap().get("is_password") != null)
            {
                pwd = (String)bec.getRequestParameterMap().get("is_password");
            }
            PersistentFacesState.getInstance().navigateTo(authentify());
        }
    }

    // fetch remember me cookies
    private void checkCookies ()
    {
        BridgeExternalContext bec = (BridgeExternalContext)FacesContext.getCurrentInstance().
            getExternalContext();
        // Starts as an empty string, so a missing btremember cookie leaves rememberMe false.
        String remember = "";

        Map <String, ?> cookieMap = bec.getRequestCookieMap();
        if (cookieMap.get("btuser") != null)
            login = ((Cookie)cookieMap.get("btuser")).getValue();
        if (cookieMap.get("btproduct") != null)
            lastProductId = ((Cookie)cookieMap.get("btproduct")).getValue();
        if (cookieMap.get("btpasswd") != null)
            pwd = rememberedPasswords.remove(((Cookie)cookieMap.get("btpasswd")).getValue());
        if (cookieMap.get("btremember") != null)
            remember = ((Cookie)cookieMap.get("btremember")).getValue();
        if (remember != null && remember.equals("true"))
            rememberMe=true;
        else
            rememberMe=false;
        // Only a btremember value of exactly "true" triggers the automatic login.
        if (rememberMe)
            PersistentFacesState.getInstance().navigateTo(authentify());
    }

    public void authListener (ActionEvent event)
    {
        PersistentFacesState.getInstance().navigateTo(authentify());
    }

    public void cancelRegister (ActionEvent ae)
    {
        user = new UserImpl();
        currentPanel = "login";
    }

    public void saveUser(ActionEvent ae)
    {
        passwordComponent.requestFocus();
        // The codes match ConfigUI.addMember: 0 resets the form and goes back to the login panel,
        // while any error keeps user so the form keeps its input.
        switch (userService.saveUser(user))
        {
         case 0: ScrumOSutil.displayInfo("is2_saved_user");
                 user = new UserImpl();
                 currentPanel = "login";
                 break;
         case 1: ScrumOSutil.displayFatal("is2_no_lname");
                 break;
         case 2: ScrumOSutil.displayFatal("is2_no_fname");
                 break;
         case 3: ScrumOSutil.displayFatal("is2_no_login");
                 break;
         case 4: ScrumOSutil.displayFatal("is2_no_pwd");
                 break;
         case 5: ScrumOSutil.displayFatal("is2_no_mail");
                 break;
         case 6: ScrumOSutil.displayFatal("is2_mail_invalid");
                 break;
         case 7: ScrumOSutil.displayFatal("is2_same_login");
                 break;
        }
    }

    public String authentify ()
    {
        // A null result from authentifyUser means the login failed.
        UserImpl uCurrent = (UserImpl)userService.authentifyUser (login, pwd);

        String url = "";

        if (uCurrent != null)
        {
            url = setSession(uCurrent);
        }else
        {
            ScrumOSutil.displayFatal ("is2_badlogin");
            // The "error" outcome comes with the is2_badlogin message.
            url = "error";
        }

        return url;
    }

    public String setSession (IUser uCurrent)
    {
        HttpServletRequest req = (HttpServletRequest)FacesContext.getCurrentInstance().
                getExternalContext().getRequest();

        //get the session and set attributes
        HttpSession session = req.getSession();

        // The user is stored under is2_sessionUser in the HTTP session.
        session.setAttribute("is2_sessionUser", uCurrent);
        
        //Set the locale to the faces context in order to load the appropriate PropertyBundle
	    LocaleBean.setViewRootLocale(uCurrent.getLanguage());
    	
        //set ScrumOS controller
        ScrumOScontroller scrumOS = (ScrumOScontroller)(FacesContext.getCurrentInstance()).
        		getApplication().createValueBinding("#{scrumOS}").getValue(FacesContext.getCurrentInstance());
        // The controller receives the user and the page's animation and remember-me choices before
        // any product is opened.
        scrumOS.setUser((UserImpl)uCurrent);
        scrumOS.setAnimationActivated(animation);
        scrumOS.setRememberMe(rememberMe);
        // Cookies are written before the outcome is chosen, so both the task and mainframe paths
        // get them.
        if (rememberMe)
            rememberMe();
        // A pending to_url that contains task.iface sends the user to the task outcome and skips
        // reopening the last product.
        if (session.getAttribute("to_url") != null &&
                ((String)session.getAttribute("to_url")).contains("task.iface"))
        {
            return TASK_ACTION;
        }
        
        //For non-admin users, reopen the last product remembered in the cookie.
        if ((!scrumOS.getUser().isAdmin()) && (lastProductId != null))
        {
            scrumOS.openProduct(lastProductId);
        }
        return MAINFRAME_ACTION;
    }

    private void rememberMe()
    {
        BridgeExternalContext bec = (BridgeExternalContext)FacesContext.getCurrentInstance().
            getExternalContext();

        Cookie btuser = new Cookie ("btuser", login);
        // Each call makes a new random token. Earlier tokens stay in the map until a cookie with
        // them is read.
        String token = UUID.randomUUID().toString();
        rememberedPasswords.put(token, pwd);
        Cookie btpasswd = new Cookie ("btpasswd", token);
        // The password cookie is marked secure only when the current request came over a secure
        // connection.
        btpasswd.setSecure(((HttpServletRequest)bec.getRequest()).isSecure());
        Cookie btremember = new Cookie ("btremember", "true");
        // setMaxAge counts seconds, so 3153600 keeps each cookie about 36.5 days. No btproduct
        // cookie is written here.
        btuser.setMaxAge (3153600);
        btpasswd.setMaxAge (3153600);
        btremember.setMaxAge (3153600);
        bec.addCookie (btuser);
        bec.addCookie (btpasswd);
        bec.addCookie (btremember);
    }

    /** Registration is offered only while the configuration opens it. */
    public boolean isOpenRegistrations ()
    {
        // The value is unboxed, so configService must be set and the key must hold a Boolean;
        // otherwise the call fails.
        return (Boolean)configService.getConfiguration().get("pelnovia.open_registrations");
    }

    public void openRegister ()
    {
        currentPanel = "register";
    }

    public String getCurrentPanel()
    {
        return currentPanel;
    }

    public String getLogin()
	{
		return login;
	}
    public void setLogin(String login) {
        this.login = login;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public UserImpl getUser() {
        return user;
    }

    public void setUser(UserImpl user) {
        this.user = user;
    }

    public HtmlInputSecret getPasswordComponent() {
        return passwordComponent;
    }

    public void setPasswordComponent(HtmlInputSecret passwordComponent) {
        this.passwordComponent = passwordComponent;
    }

	public boolean isAnimation() {
		return animation;
	}

	public void setAnimation(boolean animation) {
		this.animation = animation;
	}

	public void setConfigService(ConfigurationService configService) {
		this.configService = configService;
	}

	public boolean isRememberMe() {
		return rememberMe;
	}

	public void setRememberMe(boolean rememberMe) {
		this.rememberMe = rememberMe;
	}
    
}
