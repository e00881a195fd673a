// Stand-in for the camera filter list of the cj videoeditor library (not in the first commit): the filter names the shooting screen tells apart.
package com.example.cj.videoeditor.filter.model;

public enum FilterType {
    WARM, ANTIQUE, INKWELL, BRANNAN, N1977, FREUD, HEFE, HUDSON, NASHVILLE, COOL
}
