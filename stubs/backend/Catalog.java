/*
 * Stand-in for the app's HTTP back end (not part of the app): the read-only content of the server
 * that BackendServer runs on this machine, loaded from its own JSON files in stubs/backend/data.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Countries, product types, release tags, product files (manuals, tutorials, FAQ), course groups,
 * firmware versions, app configuration, web pages, the community videos and the shooting templates. The files write "{base}" where the server's
 * own base URL belongs (covers, documents, pages); it is filled in on loading.
 */
final class Catalog {

    static final String[] FILES = {
            "countries.json", "products.json", "files.json", "courses.json", "firmware.json",
            "app_config.json", "pages.json", "videos.json", "templates.json"};

    final JsonArray countries;
    final JsonArray productTypes;
    final JsonArray releaseTags;
    final JsonArray files;
    final JsonArray courseGroups;
    final JsonArray firmware;
    final JsonObject appConfig;
    final JsonObject limitedFunctions;
    final JsonObject pages;
    final JsonArray communityVideos;
    /** The accounts of the videos' authors (id, email, password, name, introduction). */
    final JsonArray videoAuthors;
    final JsonArray templateStyles;
    final JsonObject shotGroups;
    /** sample.mp4: a real two-second video (160x90, H.264 with silent AAC) served for every video file. */
    byte[] video;

    private Catalog(JsonObject[] docs) {
        countries = docs[0].getAsJsonArray("countries");
        productTypes = docs[1].getAsJsonArray("types");
        releaseTags = docs[1].getAsJsonArray("tags");
        files = docs[2].getAsJsonArray("files");
        courseGroups = docs[3].getAsJsonArray("groups");
        firmware = docs[4].getAsJsonArray("firmware");
        appConfig = docs[5].getAsJsonObject("config");
        limitedFunctions = docs[5].getAsJsonObject("limitedFunctions");
        pages = docs[6].getAsJsonObject("pages");
        communityVideos = docs[7].getAsJsonArray("videos");
        videoAuthors = docs[7].getAsJsonArray("authors");
        templateStyles = docs[8].getAsJsonArray("styles");
        shotGroups = docs[8].getAsJsonObject("shotGroups");
    }

    /**
     * Loads every data file from dataDir, or, when dataDir is null, from the class path under
     * backend/data/.
     */
    static Catalog load(Path dataDir, String baseUrl) throws IOException {
        JsonObject[] docs = new JsonObject[FILES.length];
        for (int i = 0; i < FILES.length; i++) {
            String text = new String(read(dataDir, FILES[i]), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            docs[i] = JsonParser.parseString(text).getAsJsonObject();
        }
        Catalog catalog = new Catalog(docs);
        catalog.video = read(dataDir, "sample.mp4");
        return catalog;
    }

    private static byte[] read(Path dataDir, String name) throws IOException {
        if (dataDir != null) {
            return Files.readAllBytes(dataDir.resolve(name));
        }
        try (InputStream in = Catalog.class.getResourceAsStream("/backend/data/" + name)) {
            if (in == null) {
                throw new IOException("back-end data file not found: " + name
                        + " (set -Dbackend.dataDir=stubs/backend/data)");
            }
            return in.readAllBytes();
        }
    }

    /**
     * The data folder: the system property backend.dataDir, else stubs/backend/data under the
     * working directory or one of its parents; null means the class path.
     */
    static Path defaultDataDir() {
        String configured = System.getProperty("backend.dataDir");
        if (configured != null && !configured.trim().isEmpty()) {
            return Paths.get(configured.trim());
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/backend/data");
            if (Files.isRegularFile(candidate.resolve(FILES[0]))) {
                return candidate;
            }
            dir = dir.getParent();
        }
        return null;
    }

    /** The product type whose serial number (product code) begins the device number, or null. */
    JsonObject typeForDeviceNumber(String number) {
        JsonObject best = null;
        int bestLength = 0;
        for (JsonElement element : productTypes) {
            JsonObject type = element.getAsJsonObject();
            String serial = type.get("serialNumber").getAsString();
            if (!serial.isEmpty() && number.startsWith(serial) && serial.length() > bestLength) {
                best = type;
                bestLength = serial.length();
            }
        }
        return best;
    }

    JsonObject productType(String id) {
        for (JsonElement element : productTypes) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    String countryName(int id) {
        for (JsonElement element : countries) {
            JsonObject country = element.getAsJsonObject();
            if (country.get("id").getAsInt() == id) {
                return country.get("name").getAsString();
            }
        }
        return "";
    }

    /** Files of one type (1 images, 2 manuals, 3 tutorial videos, 4 FAQ), of one product or all. */
    List<JsonObject> files(String productId, String fileType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : files) {
            JsonObject file = element.getAsJsonObject();
            boolean typeMatches = fileType == null || fileType.isEmpty()
                    || file.get("fileType").getAsString().equals(fileType);
            boolean productMatches = productId == null || productId.isEmpty()
                    || file.get("productId").getAsString().equals(productId);
            if (typeMatches && productMatches) {
                JsonObject entry = new JsonObject();
                entry.addProperty("title", file.get("title").getAsString());
                entry.addProperty("cover", file.get("cover").getAsString());
                entry.addProperty("address", file.get("address").getAsString());
                out.add(entry);
            }
        }
        return out;
    }

    /** Course groups of a product, each with its videos in sortIndex order. */
    List<JsonObject> courseGroups(String productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : courseGroups) {
            JsonObject group = element.getAsJsonObject();
            if (productId == null || productId.isEmpty() || group.get("productId").getAsString().equals(productId)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("groupId", group.get("groupId").getAsString());
                entry.addProperty("groupTitle", group.get("groupTitle").getAsString());
                JsonArray videos = new JsonArray();
                for (JsonObject video : sortedVideos(group)) {
                    videos.add(video);
                }
                entry.add("lists", videos);
                out.add(entry);
            }
        }
        return out;
    }

    /** Videos of one course group of a product; null when there is no such group. */
    List<JsonObject> courseVideos(String productId, String groupId) {
        for (JsonElement element : courseGroups) {
            JsonObject group = element.getAsJsonObject();
            boolean productMatches = productId == null || productId.isEmpty()
                    || group.get("productId").getAsString().equals(productId);
            if (productMatches && group.get("groupId").getAsString().equals(groupId)) {
                return sortedVideos(group);
            }
        }
        return null;
    }

    private static List<JsonObject> sortedVideos(JsonObject group) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement video : group.getAsJsonArray("lists")) {
            videos.add(video.getAsJsonObject().deepCopy());
        }
        videos.sort(Comparator.comparingInt(v -> v.get("sortIndex").getAsInt()));
        return videos;
    }

    /** Firmware entry of a product number (bluetooth, gimbal, camera), or null. */
    JsonObject firmwareFor(String productNumber) {
        for (JsonElement element : firmware) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("productNumber").getAsString().equalsIgnoreCase(productNumber == null ? "" : productNumber.trim())) {
                return entry;
            }
        }
        return null;
    }

    /** A web page in the language (zh or en, en when missing): {"title": ..., "body": [...]}. */
    JsonObject page(String name, String lang) {
        JsonObject page = pages.getAsJsonObject(name);
        if (page == null) {
            return null;
        }
        JsonObject localized = page.getAsJsonObject(lang == null ? "en" : lang);
        return localized != null ? localized : page.getAsJsonObject("en");
    }
}
