/**
 * Declares the work module, which needs the desktop and SQL modules.
 */
module work {
	requires java.desktop;
	requires java.sql;
}
