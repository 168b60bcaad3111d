package items;

import java.io.Serializable;

/**
 * Base of the list rows: a title, and whether the row is a section header. Rows travel in intent
 * extras, so they are Serializable.
 */
public class ListItem implements Serializable {
    public String title = "";
    public boolean isHeader;
}
