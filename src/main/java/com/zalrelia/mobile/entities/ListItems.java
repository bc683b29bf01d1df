/*
 * A named list of ListItem entries that adds no members.
 */
package com.zalrelia.mobile.entities;

import java.util.ArrayList;

public class ListItems extends ArrayList<ListItem>{

}
