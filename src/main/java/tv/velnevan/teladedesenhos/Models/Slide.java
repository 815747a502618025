package tv.velnevan.teladedesenhos.Models;

/**
 * A slide of the home carousel, as the slides list answers it.
 */
public class Slide {
}
