// Stand-in for AppCompat's MenuBuilder (type only).
package menu;

public class MenuModel {
}
