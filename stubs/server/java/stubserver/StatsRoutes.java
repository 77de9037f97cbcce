// Stand-in for the app's server, which can't be had here: the usage-statistics collector that the
// device agent (cn.soltafen.dc.deviceagent.MobclickAgent) posts its records to, a JSON array per
// batch. It keeps the records and answers {"code":200}, on which the agent deletes its batch.
package stubserver;

import static stubserver.Core.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;

final class StatsRoutes {

    private StatsRoutes() {
    }

    static void register() {
        on(r -> store(r, List.of("_trackPageview", "_trackPageviewChild")), "/stat/mobile/page");
        on(r -> store(r, List.of("_trackEvent")), "/rest/recordDeviceEventAndroid");
        on(r -> store(r, List.of("_trackError")), "/rest/recordDeviceErrorAndroid");
    }

    private static Object store(Req r, List<String> types) {
        JsonArray records;
        try {
            records = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (RuntimeException e) {
            return obj("code", 400, "msg", "数据格式错误");
        }
        for (JsonElement e : records) {
            if (!e.isJsonObject() || !types.contains(s(e.getAsJsonObject(), "type"))) {
                return obj("code", 400, "msg", "记录类型不正确");
            }
        }
        for (JsonElement e : records) {
            StubServer.addStats(e.toString());
        }
        System.setProperty("stubserver.stats.count",
                String.valueOf(Integer.getInteger("stubserver.stats.count", 0) + records.size()));
        return obj("code", 200, "msg", "成功");
    }
}
