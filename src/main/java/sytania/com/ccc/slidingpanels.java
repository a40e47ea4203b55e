package sytania.com.ccc;

/** Code module that the other modules name as a field type; it holds no subs. */
public class slidingpanels {
}
