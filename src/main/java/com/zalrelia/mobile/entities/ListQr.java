/*
 * A list of Qr entries, which WearQRListListener fills, sorts and broadcasts.
 */
package com.zalrelia.mobile.entities;

import java.util.ArrayList;

public class ListQr extends ArrayList<Qr> {
}
