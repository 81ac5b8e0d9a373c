package app.player;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.ShootType;
import com.velronor.moudle.camera.bean.WorkParameterItem;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hex.HexUtils;

/**
 * Loads the gimbal work parameters: for each work mode, the packets to send for each steady style.
 * The table is the asset WORK_PARAMETERS_ASSET, a JSON array with one object per work mode in the
 * order of R.array.works_moudle; each object maps a ShootType name to its packets as hex strings,
 * e.g. [{"GENERAL": ["aa55..."], "SOFT": [...]}, ...].
 */
public final class PlayerFactory {
    public static final String WORK_PARAMETERS_ASSET = "work_parameters.json";

    private PlayerFactory() {
    }

    /**
     * Work-mode name (as shown by R.array.works_moudle) to its parameter items. Every name gets a
     * list, empty when the table is missing, unreadable or has no entry for that mode.
     */
    public static HashMap<String, List<WorkParameterItem>> loadWorkParameters(Context context) {
        String[] modeNames = context.getResources().getStringArray(R.array.works_moudle);
        HashMap<String, List<WorkParameterItem>> result = new HashMap<>();
        for (String name : modeNames) {
            result.put(name, new ArrayList<>());
        }
        JsonArray modes;
        try (Reader reader = new InputStreamReader(context.getAssets().open(WORK_PARAMETERS_ASSET),
                StandardCharsets.UTF_8)) {
            modes = JsonParser.parseReader(reader).getAsJsonArray();
        } catch (IOException | RuntimeException e) {
            Log.w("PlayerFactory", "work parameters not loaded: " + e);
            return result;
        }
        for (int i = 0; i < modeNames.length && i < modes.size(); i++) {
            if (!modes.get(i).isJsonObject()) {
                continue;
            }
            List<WorkParameterItem> items = result.get(modeNames[i]);
            for (Map.Entry<String, JsonElement> entry : modes.get(i).getAsJsonObject().entrySet()) {
                ShootType type;
                try {
                    type = ShootType.valueOf(entry.getKey());
                } catch (IllegalArgumentException e) {
                    continue;
                }
                ArrayList<byte[]> packets = new ArrayList<>();
                for (JsonElement packet : entry.getValue().getAsJsonArray()) {
                    packets.add(HexUtils.hexToBytes(packet.getAsString()));
                }
                items.add(new WorkParameterItem(type, packets));
            }
        }
        return result;
    }

    /**
     * The stored steady style as a ShootType; values outside 0 to 3 count as GENERAL.
     */
    public static ShootType toShootType(int steadyStyle) {
        switch (steadyStyle) {
            case 1:
                return ShootType.SOFT;
            case 2:
                return ShootType.MOVING;
            case 3:
                return ShootType.FAST;
            default:
                return ShootType.GENERAL;
        }
    }
}
