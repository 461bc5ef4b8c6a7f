package unnamed;

import com.google.common.escape.ArrayBasedCharEscaper;

import java.util.Map;

final class JsonSlashEscaper extends ArrayBasedCharEscaper {
   JsonSlashEscaper(Map<Character, String> replacementMap, char safeMin, char safeMax) {
      super(replacementMap, safeMin, safeMax);
   }
   
   protected char[] escapeUnsafe(char c) {
      return Escapers.toUnicodeEscape(c);
   }
}
