package cz.tallevio.s7plchmilogo;

/**
 * Seznam IO obrazovky. The three screens only create it; it holds nothing yet.
 */
public class Ilist {
}
