/*
 * Backs the administration window: it fills the Windowable contract with a fixed id, title and
 * page path, and moves between a configuration panel, a users list, a user edit form and a
 * products list through the currentPanel string the page reads. The configuration Properties are
 * loaded once in the constructor and written back through the injected configService on submit.
 * Users are cached in usersList, which is filled lazily and reloaded after each save or delete.
 * The user being edited sits in toSaveUser, so goEditUser or goAddUser has to run before
 * addMember. Deleting a product also hands scrumOS a listener that rebuilds the product menu.
 */
package pelnovia.presentation.app.config;

import com.icesoft.faces.context.effects.Effect;

import pelnovia.dao.model.IProduct;
import pelnovia.dao.model.IUser;
import pelnovia.presentation.app.product.ProductsListUI;
import pelnovia.presentation.model.ProductImpl;
import pelnovia.presentation.model.UserImpl;
import pelnovia.presentation.scrumos.LocaleBean;
import pelnovia.presentation.scrumos.ScrumOScontroller;
import pelnovia.presentation.scrumos.ScrumOSutil;
import pelnovia.presentation.scrumos.model.BroadcastListener;
import pelnovia.presentation.scrumos.model.Widgetable;
import pelnovia.presentation.scrumos.model.Windowable;
import pelnovia.service.ConfigurationService;
import pelnovia.service.ProductService;
import pelnovia.service.SpringApplicationContext;
import pelnovia.service.UserService;
import pelnovia.service.impl.HibernateManagerImpl;

import java.util.List;
import java.util.Properties;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

public class ConfigUI implements Windowable
{
    /* Fields for window management ------------------------------------------------- */
    private String windowTitle = LocaleBean.get("is2_config");
    /**
     * Serves as the window id and is the same key the title is looked up under.
     */
    private String windowIdTitle = "is2_config";
    private Effect widgetEffect;
    private ScrumOScontroller scrumOS;
	/**
	 * Set only through setConfigService and used only by submitConfiguration, so it must be
	 * injected before a submit.
	 */
	private ConfigurationService configService;
    private String id = "configUI";
    private String windowPath = "/WEB-INF/classes/pelnovia/presentation/app/config/ConfigUI.jspx";
    /* Fields for window management ------------------------------------------------- */

    private boolean minimized = false;
    /**
     * The empty string selects the configuration panel; the other values set here are editMember,
     * showUsersList and showProductsList.
     */
    private String currentPanel = "";
    /**
     * The user that addMember saves: a row taken from the users list, or a fresh UserImpl for
     * creation.
     */
    private UserImpl toSaveUser;
    /**
     * A null value means the list is not loaded yet; getUserList fills it on its next call.
     */
    private List<UserImpl> usersList;

    /**
     * Shared with the page, which edits it in place; submitConfiguration stores this same object.
     */
    private Properties configuration;
    
    public Properties getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Properties configuration) {
		this.configuration = configuration;
	}

    public ConfigUI()
    {
        super();
        // The scrumOS managed bean is resolved through the current FacesContext, so ConfigUI can
        // only be built while a JSF request is in progress.
        scrumOS = (ScrumOScontroller)((FacesContext.getCurrentInstance()).
                getApplication().createValueBinding("#{scrumOS}")
                .getValue(FacesContext.getCurrentInstance()));
        // The configuration comes from the ConfigurationServiceNoAOP bean, not from configService,
        // and only once per ConfigUI instance.
        configuration = ((ConfigurationService)SpringApplicationContext.getBean("ConfigurationServiceNoAOP")).
    	getConfiguration();
    }
    /********************************************************
     * Windowable interface methods to implement						*
     ********************************************************/
    public void closeWidget() {
    }
    public Effect getWidgetEffect() {
        return widgetEffect;
    }
    public boolean isMinimized() {
        return minimized;
    }
    public void setMinimized(boolean min) {
        minimized = min;
    }
    public void setWidgetEffect(Effect effect) {
        this.widgetEffect = effect;
    }
    public void closeWindow() {
    }
    public Boolean getWidgetable() {
        // The answer follows the runtime class through instanceof, not a stored flag.
        return this instanceof Widgetable;
    }
    public String getWindowId() {
        return windowIdTitle;
    }
    public String getWindowPath() {
        return windowPath;
    }
    public String getWindowTitle() {
        // The title is computed once at construction, so it stays in the locale that was active
        // then.
        return windowTitle;
    }
    public void openWindow() {
    }

    public boolean prepareWindow()
    {
        return true;
    }

    public boolean processContent()
    {
        return true;
    }
    /*-----------------------------------------------------------------*/



    public String getCurrentPanel() {
        return currentPanel;
    }

    public void setCurrentPanel(String currentPanel) {
        this.currentPanel = currentPanel;
    }

    public void setConfigService (ConfigurationService configService)
    {
    	this.configService = configService;
    }

    /**
     * Display Add/edit user panel (Edit panel)
     */
    public void goEditUser(ActionEvent ae)
    {
      	currentPanel = "editMember";
    	// The row object of the repeat that fired the event becomes the user to save, so addMember
    	// then updates an existing user.
    	toSaveUser = (UserImpl)ScrumOSutil.getObjectFromRepeatTag(ae.getComponent());
    }
    /**
     * Display Add/edit user panel (Create panel)
     */
    public void goAddUser(ActionEvent ae)
    {
      	currentPanel = "editMember";
    	// A new UserImpl makes addMember create a user instead of updating one.
    	toSaveUser = new UserImpl();
    }
    /**
     * Get all users registered in database for current application
     */
    public List<UserImpl> getUserList ()
    {
    	// Only the first call after a reset queries UserService; later calls return the cached
    	// list.
    	if (usersList == null)
    		usersList = ((UserService)SpringApplicationContext.getBean("UserService")).getUsersList();
    	return usersList;
    }
    /**
     * Go to Users Panel
     */
	public void showMembers(ActionEvent ae){
		// Clearing the cache makes the list panel reload users from the service when it renders.
		usersList = null;
		currentPanel = "showUsersList";
	}
    /**
     * Go to Configuration Panel
     */
	public void goConfiguration(ActionEvent ae){
		this.currentPanel = "";
	}

    /**
     * Go to Products Panel
     */
    public void showProducts(ActionEvent ae)
    {
    	currentPanel = "showProductsList";
    }
    
    /**
     * Both keys must hold Boolean values when this runs: a missing key fails on unboxing and any
     * other type fails on the cast. Each Boolean is replaced by its string form before storing.
     */
    public void submitConfiguration (ActionEvent ae)
    {
    	if ((Boolean)configuration.get("pelnovia.open_registrations"))
    	{
    		configuration.setProperty("pelnovia.open_registrations", "true");
    	} else {
        	configuration.setProperty("pelnovia.open_registrations", "false");
    	}
    	    	
    	if ((Boolean)configuration.get("mail.use_auth"))
    	{
    		configuration.setProperty("mail.use_auth", "true");
    	} else {
    		configuration.setProperty("mail.use_auth", "false");
    	}
    	
    	// The Properties now hold "true"/"false" strings for both flags.
    	configService.storeProperties(configuration);
    }

    /***************************************************
     * Members management (for admin panel users)
     ***************************************************/
    /**
     * Save a user information (update or create)
     * Display an information message if success
     */
    public void addMember(ActionEvent ae)
    {
    	// saveUser returns a status code: 0 means saved, and 1 to 7 each name one failed check
    	// with its own message. For example, a duplicate login gives 7, which shows is2_same_login
    	// and leaves the edit panel and toSaveUser as they were, so the form keeps its input. Any
    	// other code shows nothing.
    	switch(((UserService)SpringApplicationContext.getBean("UserService")).saveUser(toSaveUser))
    	{
    		case 0:
    			ScrumOSutil.displayInfo("is2_saved_user");
    			// The list is reloaded so the new or changed user appears when the panel switches
    			// back to the list.
    			usersList = ((UserService)SpringApplicationContext.getBean("UserService")).getUsersList();
    			currentPanel = "showUsersList";
    			break;
    		case 1:
    			ScrumOSutil.displayFatal("is2_no_lname");
    			break;
     		case 2:
    			ScrumOSutil.displayFatal("is2_no_fname");
    			break;
    		case 3:
    			ScrumOSutil.displayFatal("is2_no_login");
    			break;
    		case 4:
    			ScrumOSutil.displayFatal("is2_no_pwd");
    			break;
    		case 5:
    			ScrumOSutil.displayFatal("is2_no_mail");
    			break;
    		case 6:
    			ScrumOSutil.displayFatal("is2_mail_invalid");
    			break;
    		case 7:
    			ScrumOSutil.displayFatal("is2_same_login");
    			break;
    	}
    }
    /**
     * Remove a user from application database can only display info/fatal message
     */
    public void deleteUser(ActionEvent ae)
    {
        IUser u = (IUser)ScrumOSutil.getObjectFromRepeatTag(ae.getComponent());
    	// On success the cached list is reloaded at once so the deleted user drops from the table.
    	if (((UserService)SpringApplicationContext.getBean("UserService")).deleteUser(u))
    	{
			ScrumOSutil.displayInfo("is2_config_deleted_user");
			usersList = ((UserService)SpringApplicationContext.getBean("UserService")).getUsersList();
    	} else {
			ScrumOSutil.displayFatal("is2_config_error_deleted_user");
    	}
    }
    /**
     * Remove a product from application database can only display info/fatal message
     */
    public void deleteProduct(ActionEvent ae)
    {
        IProduct p = (IProduct)ScrumOSutil.getObjectFromRepeatTag(ae.getComponent());
        
    	// The service gets the current user along with the product. Only a true result changes
    	// local state: the product is removed from the list held by the productsListUI bean.
    	if(((ProductService)SpringApplicationContext.getBean("ProductService")).deleteProduct(p,scrumOS.getUser()))
   	    {
    		((ProductsListUI)ScrumOScontroller.getManagedValue("#{productsListUI}")).getProductsList().remove(p);
    		// The listener's code runs later, when scrumOS calls it, not while this method runs.
    		scrumOS.sendCallToApp(new BroadcastListener()
    		{
    			public void execute()
    			{
    				// The controller is looked up again when execute runs instead of using the
    				// captured scrumOS, so the action applies to whichever controller is current
    				// at that moment.
    				ProductImpl currentProduct = ((ScrumOScontroller)ScrumOScontroller.getManagedValue("#{scrumOS}")).getProduct();
    				// Nothing happens if a different product is open; the desktop is closed only
    				// when no product is open or the deleted one is.
    				if (currentProduct != null && !currentProduct.equals(p))
    					return;
    				UserImpl u = ((ScrumOScontroller)ScrumOScontroller.getManagedValue("#{scrumOS}")).getUser();
    				((ScrumOScontroller)ScrumOScontroller.getManagedValue("#{scrumOS}")).closeDesktop();
    				ProductsListUI plUI = (ProductsListUI)ScrumOScontroller.getManagedValue("#{productsListUI}");
    				// The user is reloaded from the database by id before the product menu is
    				// rebuilt, so the menu is built from fresh user data.
    				HibernateManagerImpl.refreshObject(u, u.getIdUser());
    				plUI.generateMenuProduct();
    			}
    		});
 
    		ScrumOSutil.displayInfo("is2_product_deleted");
   	    } else {
   	    	ScrumOSutil.displayFatal("is2_product_error_deleted");
   	    } 

    }
	public UserImpl getToSaveUser() {
		return toSaveUser;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
