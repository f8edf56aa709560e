/* Stand-in for Google Mobile Ads' MediaContent: the media of one native ad. This machine plays
   no video and fetches no images, so it carries nothing but its identity. */
package com.google.android.gms.ads;

public final class MediaContent {
}
