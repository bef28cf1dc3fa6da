// Part of the backend stand-in (see StubServer): news, newest first, a page at a time.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.StubServer.page;

class NewsApis {

    static void register(final StubServer server) {
        server.on("m_Park_news.grid.eg", call -> {
            List<Map<String, Object>> news = new ArrayList<Map<String, Object>>(server.table("news"));
            news.sort((a, b) -> String.valueOf(b.get("news_time")).compareTo(String.valueOf(a.get("news_time"))));
            return page(call, news);
        });
    }
}
