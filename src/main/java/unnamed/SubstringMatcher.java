/*
 * Builds six regexes from a search word and tests each candidate against them both as given and
 * lowercased. The word can therefore match as a prefix, as its letters in order from the start, or
 * as its letters in order anywhere. An empty or null word matches everything.
 */
package unnamed;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Helper class for finding case-insensitive matches for specified word.
 *
 */
public final class SubstringMatcher {    
    private final boolean matchAll;
    /**
     * Holds the compiled Pattern objects in the order built, exact-case form before lowercase form
     * in each pair, and stays empty when matchAll is set.
     */
    private final ImmutableList patterns;
    
    public SubstringMatcher(String word) {
        
        String nonNullWord =  Strings.nullToEmpty(word);
        matchAll = nonNullWord.isEmpty();
        
        if (matchAll) {
            patterns = ImmutableList.of();
            
        } else {            
            // Each character is quoted on its own, so regex metacharacters in the word match
            // literally and the pieces can be joined with or without .* between them.
            List<String> reluctantChunks = new ArrayList<String>(nonNullWord.length());                
            for (char c : nonNullWord.toCharArray()) {
                reluctantChunks.add(Pattern.quote("" + c));                
            }                

            List<String> lowercaseReluctantChunks = new ArrayList<String>(nonNullWord.length());            
            for (char c : nonNullWord.toLowerCase().toCharArray()) {
                lowercaseReluctantChunks.add(Pattern.quote("" + c));    
            }             
            
            // For the word Ab, leaving out the quoting: Ab.* and ab.* match Abc; A.*b.* and a.*b.*
            // match Axb; .*A.*b.* and .*a.*b.* match xAyb.
            patterns = ImmutableList.builder()
                .add(Pattern.compile(Joiner.on("").join(reluctantChunks) + ".*"))
                .add(Pattern.compile(Joiner.on("").join(lowercaseReluctantChunks) + ".*"))
                .add(Pattern.compile(Joiner.on(".*").join(reluctantChunks) + ".*"))
                .add(Pattern.compile(Joiner.on(".*").join(lowercaseReluctantChunks) + ".*"))
                .add(Pattern.compile(".*" + Joiner.on(".*").join(reluctantChunks) + ".*"))
                .add(Pattern.compile(".*" + Joiner.on(".*").join(lowercaseReluctantChunks) + ".*"))
                .build();                    
        }
    }
    
    public boolean matches(String candidate) {
        if (matchAll) {
            return true;
        }
        
        // A null candidate becomes an empty string, which fails every pattern, since each one
        // needs at least one character of the word.
        String nonNullCandidate = Strings.nullToEmpty(candidate);        
        String candidateInLowercase = nonNullCandidate.toLowerCase();
                
        // matches() needs the whole string to match, which the trailing .* allows. Trying the
        // lowercased candidate lets the word Ab match ABC, because ab.* matches abc.
        for (Object item : patterns) {
            Pattern p = (Pattern) item;
            if (p.matcher(nonNullCandidate).matches()) {
                return true;
            }
            
            if (p.matcher(candidateInLowercase).matches()) {
                return true;
            }            
        }
        
        return false;
    }
    
    public ImmutableList<Pattern> getPatterns() {
    	return this.patterns;
    }
}
