package unnamed;

import com.google.common.escape.CharEscaper;

import java.util.HashMap;
import java.util.Map;

public class Escapers {

   private static final char SAFE_MIN_CHAR = 0x20; // ' '
   private static final char SAFE_MAX_CHAR = 0xFF;
   
   private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
   
   
   public static final CharEscaper javaEscaper;
   public static final CharEscaper rawControlEscaper;
   public static final CharEscaper jsonSlashEscaper;
   public static final CharEscaper jsonEscaper;
   public static final CharEscaper doubleEscapeEscaper;

   static
   {
      // A newline becomes a backslash followed by 'n'. The double quote has no entry here, so it
      // passes unchanged.
      Map<Character, String> replacements = new HashMap<>();
      replacements.put('\b', "\\b");
      replacements.put('\t', "\\t");
      replacements.put('\n', "\\n");
      replacements.put('\f', "\\f");
      replacements.put('\r', "\\r");
      replacements.put('\\', "\\\\");
      addUnicodeControlEscapes(replacements);
      javaEscaper = new JavaStringEscaper(replacements, SAFE_MIN_CHAR, Character.MAX_VALUE);
      
      replacements = new HashMap<>();
      replacements.put('\b', "\b");
      replacements.put('\t', "\t");
      replacements.put('\n', "\n");
      replacements.put('\f', "\f");
      replacements.put('\r', "\r");
      replacements.put('\\', "\\\\");
      addUnicodeControlEscapes(replacements);
      rawControlEscaper = new RawControlEscaper(replacements, SAFE_MIN_CHAR, Character.MAX_VALUE);     
      
      replacements = new HashMap<>();
      replacements.put('\b', "\\b");
      replacements.put('\t', "\\t");
      replacements.put('\n', "\\n");
      replacements.put('\f', "\\f");
      replacements.put('\r', "\\r");
      replacements.put('\\', "\\\\");
      // A forward slash becomes "\/".
      replacements.put('/', "\\/");
      addUnicodeControlEscapes(replacements);      
      jsonSlashEscaper = new JsonSlashEscaper(replacements, SAFE_MIN_CHAR, SAFE_MAX_CHAR);
      
      replacements = new HashMap<>();
      replacements.put('\b', "\\b");
      replacements.put('\t', "\\t");
      replacements.put('\n', "\\n");
      replacements.put('\f', "\\f");
      replacements.put('\r', "\\r");
      replacements.put('\\', "\\\\");
      // The double quote is escaped as well, as JSON string values need.
      replacements.put('"', "\\\"");
      addUnicodeControlEscapes(replacements);      
      jsonEscaper = new JsonEscaper(replacements, SAFE_MIN_CHAR, Character.MAX_VALUE);
      
      replacements = new HashMap<>();
      // Two backslashes come before the letter, so a tab becomes the text \\t, which still reads
      // as an escape after one round of unescaping.
      replacements.put('\b', "\\\\b");
      replacements.put('\t', "\\\\t");
      replacements.put('\n', "\\\\n");
      replacements.put('\f', "\\\\f");
      replacements.put('\r', "\\\\r");
      replacements.put('\\', "\\\\");
      replacements.put('"', "\\\"");
      // The single quote is also escaped in this map.
      replacements.put('\'', "\\'");
      addUnicodeControlEscapes(replacements);      
      doubleEscapeEscaper = new DoubleEscapeEscaper(replacements, SAFE_MIN_CHAR, Character.MAX_VALUE);
   }
   
   static char[] toUnicodeEscape(char c) {
      // turn value into a zero-padded hex string with 4 digits
      char[] dest = new char[6];
      dest[0] = '\\';
      dest[1] = 'u';
      dest[5] = HEX_DIGITS[c & 0xF];
      c >>>= 4;
      dest[4] = HEX_DIGITS[c & 0xF];
      c >>>= 4;
      dest[3] = HEX_DIGITS[c & 0xF];
      c >>>= 4;
      dest[2] = HEX_DIGITS[c & 0xF];
      return dest;
   }
   
   private static void addUnicodeControlEscapes(Map<Character, String> map) {
      // These code points lie at or above SAFE_MIN_CHAR, so they would never reach escapeUnsafe.
      // Explicit map entries make them escaped. The loop ends because 159 is well below the char
      // maximum.
      for (char ch = 127; ch <= 159; ch++) {
         map.put(ch, new String(toUnicodeEscape(ch)));
      }
   }

}
