/*
 * Installs a mocked ICEfaces FacesContext as the current instance for the calling thread, so
 * screen beans under test find their beans, locale and message sink through the usual JSF calls.
 * Each test creates one in setup and must call close afterwards, because the static
 * SessionRenderer mock is bound to the thread and a second one cannot be opened while the first
 * lives.
 */
package pelnovia.presentation;

import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.icesoft.faces.async.render.SessionRenderer;
import com.icesoft.faces.context.BridgeExternalContext;
import com.icesoft.faces.context.BridgeFacesContext;

import pelnovia.service.TestData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.el.ELContext;
import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.event.ActionEvent;

import org.mockito.MockedStatic;

/**
 * A FacesContext for the screen beans: EL names resolve to the beans put in {@link #beans},
 * messages are kept in {@link #messages}, ICEfaces' SessionRenderer is silenced. Also reloads the
 * test data.
 */
public class TestFaces {

	public final Map<String, Object> beans = new HashMap<String, Object>();
	public final List<String> messages = new ArrayList<String>();
	public final FacesContext context = mock(BridgeFacesContext.class);
	/**
	 * Mocked as BridgeExternalContext because openProduct casts the external context to that type
	 * to add cookies.
	 */
	public final BridgeExternalContext external = mock(BridgeExternalContext.class);
	public final MockedStatic<SessionRenderer> renderer = mockStatic(SessionRenderer.class);

	/**
	 * setCurrentInstance is protected in FacesContext, so this never-instantiated subclass exists
	 * only to reach it.
	 */
	private abstract static class Current extends FacesContext {
		static void set(FacesContext fc) {
			setCurrentInstance(fc);
		}
	}

	public TestFaces() throws Exception {
		TestData.load();
		Application app = mock(Application.class);
		when(context.getApplication()).thenReturn(app);
		when(context.getExternalContext()).thenReturn(external);
		when(app.createValueBinding(anyString())).thenAnswer(call -> {
			ValueBinding vb = mock(ValueBinding.class);
			String name = call.getArgument(0, String.class);
			// The name is read from the EL text by dropping #{ and }, so #{scrumOS} looks up
			// scrumOS and an unknown name gives null. The lookup runs at getValue time, so beans
			// put later are seen.
			when(vb.getValue(any())).thenAnswer(get -> beans.get(name.substring(2, name.length() - 1)));
			return vb;
		});
		when(context.getELContext()).thenReturn(mock(ELContext.class));
		Current.set(context);
		UIViewRoot root = new UIViewRoot();
		root.setLocale(Locale.ENGLISH);
		when(context.getViewRoot()).thenReturn(root);
		doAnswer(call -> messages.add(call.getArgument(1, FacesMessage.class).getSummary())).when(context)
				.addMessage(any(), any());
	}

	public void close() {
		renderer.close();
		Current.set(null);
	}

	/** A click on a component of the given id, in the row of a table that shows the rows. */
	public static ActionEvent click(String id, List<?> rows, int row) {
		UIData table = new UIData();
		table.setValue(rows);
		// With the row index set, getRowData returns rows.get(row); the button is added as a child
		// so that a parent walk reaches the table.
		table.setRowIndex(row);
		UIComponent button = new javax.faces.component.UICommand();
		button.setId(id);
		table.getChildren().add(button);
		return new ActionEvent(button);
	}
}
