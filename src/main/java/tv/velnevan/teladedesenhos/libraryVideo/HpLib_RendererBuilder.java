/*
 * Contract for objects that create renderers for a VideoPlayer and hand them to it, with cancel to
 * stop a build.
 */
package tv.velnevan.teladedesenhos.libraryVideo;

public interface HpLib_RendererBuilder {
    void buildRenderers(VideoPlayer player);
    void cancel();
}
