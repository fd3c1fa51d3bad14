package org.calvelin.ai_solver;

import org.calvelin.PasswordHandler;

/***********************************************************************
 * A solver factory of a module jar. The installed factory asks its
 * modules for the frameworks it does not know itself, so a module
 * overrides the methods of its own frameworks and leaves the defaults to
 * the installed factory.
 *************************************************************************/
public abstract class ModuleSolverFactory extends DefaultSolverFactory {

    public ModuleSolverFactory(PasswordHandler passwordHandler) {
        super(passwordHandler);
    }
}
