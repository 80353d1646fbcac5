package vn.weldalia.utils;

public class VersionHelper {

    /**
     * Compares dotted versions part by part as numbers; a missing part counts as 0, and a null or
     * empty version (the wallet not installed) is older than any.
     */
    public static int compare(String version1, String version2) {
        boolean known1 = version1 != null && !version1.isEmpty();
        boolean known2 = version2 != null && !version2.isEmpty();
        // If either version is missing, the known one sorts higher; two missing versions compare
        // equal.
        if (!known1 || !known2) {
            return Boolean.compare(known1, known2);
        }
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        // Parts compare as numbers, so "4.9.0" is older than "4.12.0" because 9 < 12.
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // Each part must be plain digits. A part like "0-beta" throws NumberFormatException.
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (part1 != part2) {
                return Integer.compare(part1, part2);
            }
        }
        return 0;
    }
}
