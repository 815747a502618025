package tv.velnevan.teladedesenhos.Models;

/**
 * A partner, as the partners list answers it.
 */
public class Parceiro {
}
