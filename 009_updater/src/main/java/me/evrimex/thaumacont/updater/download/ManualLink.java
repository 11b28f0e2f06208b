/*
 * Turns page URIs into download links, keeping only distinct http or https URIs that have a host
 * and no user info, labelling each by host and ordering them by label rank.
 */
package me.evrimex.thaumacont.updater.download;

import java.net.URI;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public record ManualLink(URI url, String type) {
    public static List<ManualLink> ordered(Collection<URI> pages, boolean chineseUi) {
        return pages.stream()
                .distinct()
                .filter(uri -> uri.getHost() != null
                        && uri.getUserInfo() == null
                        && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())))
                .map(uri -> new ManualLink(uri, typeOf(uri)))
                .sorted(Comparator.comparingInt(link -> switch (link.type) {
                    // "MC 百科" ranks first only for a Chinese UI; otherwise rank 6 puts it after
                    // every other label. Equal ranks keep their input order.
                    case "MC 百科" -> chineseUi ? 0 : 6;
                    case "CurseForge" -> 1;
                    case "Modrinth" -> 2;
                    case "GitHub Release" -> 3;
                    default -> 4;
                }))
                .toList();
    }

    private static String typeOf(URI uri) {
        return switch (uri.getHost().toLowerCase(Locale.ROOT)) {
            case "www.mcmod.cn", "mcmod.cn" -> "MC 百科";
            case "curseforge.com", "www.curseforge.com" -> "CurseForge";
            case "modrinth.com", "www.modrinth.com" -> "Modrinth";
            // The path must contain "/releases" for rank 3; any other GitHub page gets the default
            // rank 4.
            case "github.com" -> uri.getPath().contains("/releases") ? "GitHub Release" : "GitHub";
            case "site.example", "site1.example" -> "官网";
            // An unknown host becomes its own label, so all such links share rank 4.
            default -> uri.getHost();
        };
    }
}
