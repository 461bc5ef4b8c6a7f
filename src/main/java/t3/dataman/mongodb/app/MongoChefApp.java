/*
 * Entry point that marks the edition as non-enterprise and then delegates to AppRunner.main.
 */
package t3.dataman.mongodb.app;

import unnamed.Edition;

public class MongoChefApp {

    public static void main(String[] args) {
        Edition.setEnterprise(false);
        AppRunner.main(args);        
    }    
}
