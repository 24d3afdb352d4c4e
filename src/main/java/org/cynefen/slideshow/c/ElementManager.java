/*
 * Keeps elements in three ordered lists chosen by each element's type field: 1, 2, or anything
 * else for the third. It answers index, count and id lookups either within one list or across all
 * three, as if they were joined in primary, secondary, tertiary order. A single instance is shared
 * process-wide, but getInstance empties all three lists on every call. Any caller obtaining it
 * therefore discards what earlier callers added.
 */
package org.cynefen.slideshow.c;

import java.util.ArrayList;
import java.util.List;

public class ElementManager {

  /**
   * Class initialization creates INSTANCE once, on the first getInstance call.
   */
  private static class InstanceHolder {
    private static final ElementManager INSTANCE = new ElementManager();
  }

  /**
   * Keep the returned reference; calling this again wipes every stored element.
   */
  public static ElementManager getInstance() {
    final ElementManager instance = InstanceHolder.INSTANCE;
    instance.clear();
    return instance;
  }

  /**
   * These two are package-private and non-final, so every method below null-checks them, while
   * tertiaryElements is final and used directly.
   */
  List<Element> primaryElements = new ArrayList<Element>();
  List<Element> secondaryElements = new ArrayList<Element>();

  private final List<Element> tertiaryElements = new ArrayList<Element>();

  private ElementManager() {
  }

  public Element getElement(int index) {
    return this.getElementOfType(index, 0);
  }

  // element type 1: primary, 2: secondary, 3: tertiary, anything else: all layers in order
  public Element getElementOfType(int index, int elementType) {
    // A negative index yields null rather than an exception.
    if (index < 0) return null;

    switch (elementType) {
      case 1:
        if (this.primaryElements != null && index < this.primaryElements.size())
          return this.primaryElements.get(index);
        else
          return null;
      case 2:
        if (this.secondaryElements != null && index < this.secondaryElements.size())
          return this.secondaryElements.get(index);
        else
          return null;
      case 3:
        if (index < this.tertiaryElements.size())
          return this.tertiaryElements.get(index);
        else
          return null;
      // Subtracts each list's size until index falls inside one. Example: sizes 2, 3, 4 and index
      // 6 skip primary (6-2=4), skip secondary (4-3=1), and return tertiary element 1.
      case 0:
      default:
        if (this.primaryElements != null) {
          if (index < this.primaryElements.size()) {
            return this.primaryElements.get(index);
          } else {
            index -= this.primaryElements.size();
          }
        }

        if (this.secondaryElements != null) {
          if (index < this.secondaryElements.size()) {
            return this.secondaryElements.get(index);
          } else {
            index -= this.secondaryElements.size();
          }
        }

        if (index < this.tertiaryElements.size())
          return this.tertiaryElements.get(index);
        else
          return null;
    }

  }

  public void clear() {
    if (this.primaryElements != null) this.primaryElements.clear();
    if (this.secondaryElements != null) this.secondaryElements.clear();
    this.tertiaryElements.clear();
  }

  /**
   * Type 1 or 2 goes to its list, and is dropped if that list is null. Any other type, including
   * 0, lands in tertiary. A null element is ignored, and duplicates are not checked.
   */
  public void addElement(Element element) {
    if (element == null) return;

    if (element.type == 1) {
      if (this.primaryElements != null)
        this.primaryElements.add(element);
    } else if (element.type == 2) {
      if (this.secondaryElements != null)
        this.secondaryElements.add(element);
    } else
      this.tertiaryElements.add(element);
  }

  public int getCount() {
    return this.getCountOfType(0);
  }
  /**
   * Type 0 and unlisted types fall through to the sum of all three sizes, which matches the
   * combined indexing of getElementOfType.
   */
  public int getCountOfType(int elementType) {
    switch (elementType) {
      case 1:
        if (this.primaryElements != null) return this.primaryElements.size();
        else
          return 0;
      case 2:
        if (this.secondaryElements != null) return this.secondaryElements.size();
        else
          return 0;
      case 3:
        return this.tertiaryElements.size();
      case 0:
      default:
        break;
    }

    int count = 0;

    if (this.primaryElements != null) count += this.primaryElements.size();
    if (this.secondaryElements != null) count += this.secondaryElements.size();

    count += this.tertiaryElements.size();

    return count;
  }

  /**
   * Searches primary, then secondary, then tertiary; when ids repeat, the earliest layer and
   * position wins.
   */
  public Element findElementById(int id) {

    // First find in primary layer
    if (this.primaryElements != null && this.primaryElements.size() > 0) {

      for (int i = 0; i < this.primaryElements.size(); i++) {
        Element element = this.primaryElements.get(i);
        if (element.id == id) {
          return element;
        }
      }
    }

    // Second find in secondary layer
    if (this.secondaryElements != null && this.secondaryElements.size() > 0) {

      for (int i = 0; i < this.secondaryElements.size(); i++) {
        Element element = this.secondaryElements.get(i);
        if (element.id == id) {
          return element;
        }
      }

    }

    if (this.tertiaryElements.size() > 0) {
      for (int i = 0; i < this.tertiaryElements.size(); i++) {
        Element element = this.tertiaryElements.get(i);
        if (element.id == id) {
          return element;
        }
      }
    }

    return null;
  }

  /**
   * Uses the same order as findElementById and removes only the first match, leaving later
   * duplicates in place.
   */
  public Element removeElementById(int id) {

    // First find in primary layer
    if (this.primaryElements != null && this.primaryElements.size() > 0) {

      for (int i = 0; i < this.primaryElements.size(); i++) {
        if (this.primaryElements.get(i).id == id) {
          return this.primaryElements.remove(i);
        }
      }
    }

    // Second find in secondary layer
    if (this.secondaryElements != null && this.secondaryElements.size() > 0) {
      for (int i = 0; i < this.secondaryElements.size(); i++) {
        if (this.secondaryElements.get(i).id == id) {
          return this.secondaryElements.remove(i);
        }
      }
    }

    if (this.tertiaryElements.size() > 0) {
      for (int i = 0; i < this.tertiaryElements.size(); i++) {
        if (this.tertiaryElements.get(i).id == id) {
          return this.tertiaryElements.remove(i);
        }
      }
    }

    return null;
  }
}
