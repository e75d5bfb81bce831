/*
 * Serves the portlet to one user, fixed at startup by the user property (admin when unset), with
 * no sign-in, unlike the eXo portal, which takes each request's user from its login session.
 */
package org.exoplatform.portal;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.exoplatform.container.ExoContainer;
import org.exoplatform.container.ExoContainerContext;
import org.exoplatform.services.organization.auth.AuthenticationService;
import org.exoplatform.services.organization.auth.Identity;
import org.exoplatform.web.application.ApplicationMessage;
import org.exoplatform.webui.application.WebuiRequestContext;
import org.exoplatform.webui.core.UIApplication;
import org.exoplatform.webui.core.UIComponent;
import org.ow2.bonita.util.AccessorUtil;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the eXo portal that hosts the portlet: loads it as the portal does (portlet.xml
 * names the webui configuration, which names the root component; the kernel components come from
 * WEB-INF/conf/configuration.xml), signs in the user its settings name, hands each request to the
 * event it names and answers with the rendered page. {@link #main} deploys the sample processes
 * of stubs/processes into the engine stand-in and serves the portlet on 127.0.0.1.
 */
public class PortalHost {

    private final File webapp;
    private final ExoContainer container = new ExoContainer();
    private final ResourceBundle bundle;
    private final UIApplication root;

    public PortalHost(File webapp, String user) throws Exception {
        this.webapp = webapp;
        AuthenticationService authentication = new AuthenticationService();
        authentication.setCurrentIdentity(new Identity(user));
        container.registerComponentInstance(AuthenticationService.class, authentication);
        container.load(new File(webapp, "WEB-INF/conf/configuration.xml"));
        ExoContainerContext.setCurrentContainer(container);
        File portlet = new File(webapp, "WEB-INF/portlet.xml");
        bundle = ResourceBundle.getBundle(text(portlet, "resource-bundle"));
        root = (UIApplication) Class.forName(text(new File(webapp, text(portlet, "value")), "ui-component-root"))
                .getDeclaredConstructor().newInstance();
    }

    private static String text(File xml, String tag) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getElementsByTagName(tag).item(0)
                .getTextContent().trim();
    }

    /** Fires the event the request names, if any, on the component it names, then renders the page; a failure becomes a message. */
    public synchronized String handle(Map<String, String> parameters) throws Exception {
        ExoContainerContext.setCurrentContainer(container);
        WebuiRequestContext context = new WebuiRequestContext(parameters, bundle, webapp);
        String id = parameters.get(WebuiRequestContext.COMPONENT);
        UIComponent target = id == null ? null : root.findComponentById(id);
        try {
            if (target != null)
                target.processAction(context);
        } catch (Exception e) {
            root.addMessage(new ApplicationMessage(String.valueOf(e), null, 1));
        }
        // The whole page is rendered after every request, unlike the eXo portal, which renders
        // only the components marked for update when it answers an ajax request.
        root.processRender(context);
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + bundle.getString("title")
                + "</title></head><body>\n" + context.getWriter() + "</body></html>\n";
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("port", 8080);
        String user = System.getProperty("user", "admin");
        for (File xpdl : new File("stubs/processes").listFiles())
            AccessorUtil.getManagementAPI().deploy(xpdl);
        PortalHost host = new PortalHost(new File("src/main/webapp"), user);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> parameters = new HashMap<String, String>();
            String query = exchange.getRequestURI().getRawQuery();
            // Only the query string is read and a request body is ignored, unlike the portal,
            // which also takes the fields of posted forms.
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] nameValue = pair.split("=", 2);
                parameters.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
            byte[] page;
            try {
                page = host.handle(parameters).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                page = ("<pre>" + e + "</pre>").getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        System.out.println("Portlet served at http://127.0.0.1:" + port + "/ for user " + user);
    }
}
