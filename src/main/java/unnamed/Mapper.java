package unnamed;

/** A function from one value to another, e.g. how an element is shown in a collection's text. */
public interface Mapper {
    Object formatElement(Object obj);
}
