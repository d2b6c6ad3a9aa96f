/*
 * Two constants, with ordinal 0 for CustomTabs and 1 for Unknown.
 */
package app.tabs;

public enum CustomTabMode {
    CustomTabs,
    Unknown,
}
