// Stand-in for the game's own Runable class: pull(String) is a marker the helpers call, and
// does nothing here.
package com.galnodex.dogracing2;

public class Runable {

    public static void pull(String marker) {
    }
}
