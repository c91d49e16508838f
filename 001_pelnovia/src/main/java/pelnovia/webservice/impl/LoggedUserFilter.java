/*
 * Resolves the caller for every web service request and leaves it in the CXF message context; a
 * request with neither a signed-in session nor valid Basic credentials is aborted before any
 * resource runs.
 */
package pelnovia.webservice.impl;

import pelnovia.service.SpringApplicationContext;
import pelnovia.service.UserService;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.http.HttpSession;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import org.apache.cxf.jaxrs.ext.MessageContext;

/**
 * Sets is2_loggedUser, which the web services read: the user of the web session, or else the one
 * whose HTTP Basic credentials match. Without either the request gets 401.
 */
@Provider
public class LoggedUserFilter implements ContainerRequestFilter {

	@Context
	private MessageContext mc;

	public void filter(ContainerRequestContext ctx) {
		// Passing false keeps the filter from creating a session for clients that have none.
		HttpSession session = mc.getHttpServletRequest().getSession(false);
		Object user = session == null ? null : session.getAttribute("is2_sessionUser");
		String auth = ctx.getHeaderString("Authorization");
		if (user == null && auth != null && auth.startsWith("Basic ")) {
			// substring(6) drops the Basic prefix; the limit of 2 keeps colons inside the
			// password, so bob:a:b gives login bob and password a:b.
			String[] credentials = new String(Base64.getDecoder().decode(auth.substring(6).trim()),
					StandardCharsets.UTF_8).split(":", 2);
			// Credentials without a colon are not checked and end in 401.
			if (credentials.length == 2)
				user = ((UserService) SpringApplicationContext.getBean("UserService")).authentifyUser(credentials[0],
						credentials[1]);
		}
		if (user == null) {
			ctx.abortWith(Response.status(Response.Status.UNAUTHORIZED)
					.header("WWW-Authenticate", "Basic realm=\"PelnoVia\"").build());
			return;
		}
		mc.put("is2_loggedUser", user);
	}
}
