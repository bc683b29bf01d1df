/*
 * A named list of ChannelType entries that adds no behavior.
 */
package com.zalrelia.mobile.entities;

import java.util.ArrayList;

public class ListChannelsTypes extends ArrayList<ChannelType>{

}
