// Stand-in for an image chooser library that no registry serves: several chosen images.
package com.a.a.a;

import java.util.ArrayList;

public class d extends ArrayList<c> {
}
