// Stand-in for vivo's ad SDK: an ad error (the stand-in's ads never fail).
package com.vivo.mobilead.model;

public class VivoAdError {
}
