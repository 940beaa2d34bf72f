/*
 * Stand-in for the maker's document type that Application.createDocument returns.
 */
package thunderheadeng.gui;

public interface Document
{
}
