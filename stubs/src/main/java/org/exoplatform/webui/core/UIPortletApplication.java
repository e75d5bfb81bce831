package org.exoplatform.webui.core;

/** Stand-in for the eXo webui portlet application: the root component a portlet names. */
public class UIPortletApplication extends UIApplication {
}
