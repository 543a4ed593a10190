// Stand-in for Brigadier's CommandExceptionType: not the real class; only the members this mod calls.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
