package unnamed;

import com.google.android.gms.wearable.DataMap;

public interface DataHandler {

    boolean matches(String url);

    void handle(DataMap data);
}
